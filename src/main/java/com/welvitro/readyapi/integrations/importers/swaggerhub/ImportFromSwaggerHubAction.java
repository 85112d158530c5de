package com.welvitro.readyapi.integrations.importers.swaggerhub;

import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemUpdateMessage;

/**
 * Adds an API published on SwaggerHub to a project: a REST service whose definition is the
 * address of the API's Swagger document that the user gives.
 */
public class ImportFromSwaggerHubAction extends AbstractSoapUIAction<WsdlProject> {
    public static final String SWAGGERHUB_API = "https://api.swaggerhub.com/apis/";

    public ImportFromSwaggerHubAction() {
        super("Import from SwaggerHub", "Adds an API published on SwaggerHub to this project");
    }

    @Override
    public void perform(WsdlProject project, Object param) {
        String url = UISupport.prompt("Address of the API on SwaggerHub", getName(), SWAGGERHUB_API);
        if (url == null || url.trim().isEmpty() || url.trim().equals(SWAGGERHUB_API)) {
            return;
        }
        String[] parts = url.trim().replaceAll("/+$", "").split("/");
        RestService service = project.addNewRestService(parts[parts.length - 1]);
        service.setDefinitionUrl(url.trim());
        EventBus.getEventBus().post(new ModelItemUpdateMessage("interfaces", null, service, project.getId(), null, project));
        UISupport.select(service);
    }
}
