package com.welvitro.readyapi.integrations.importers.swaggerhub;

import com.eviware.soapui.impl.actions.SilentApiImporter;
import com.eviware.soapui.impl.actions.SilentApiImporterFactory;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemUpdateMessage;

import java.net.URL;

/**
 * Adds an API published on SwaggerHub to a project: the user gives the API's address (its owner,
 * name and version below the registry's base address, which is a setting), and its Swagger or
 * OpenAPI definition is imported as the Swagger import does.
 */
public class ImportFromSwaggerHubAction extends AbstractSoapUIAction<WsdlProject> {
    public static final String SWAGGERHUB_API = "https://api.swaggerhub.com/apis/";
    /**
     * The key reads "ImportFromSwaggerHubAction@apiUrl".
     */
    public static final String SWAGGERHUB_API_SETTING = ImportFromSwaggerHubAction.class.getSimpleName() + "@apiUrl";

    public ImportFromSwaggerHubAction() {
        super("Import from SwaggerHub", "Adds an API published on SwaggerHub to this project");
    }

    @Override
    public void perform(WsdlProject project, Object param) {
        String apiUrl = ApplicationEnvironment.getSettings().getString(SWAGGERHUB_API_SETTING, SWAGGERHUB_API);
        // A caller-given param skips the prompt. The prompt starts with the base address for the
        // user to complete.
        String url = param != null ? param.toString() : UISupport.prompt("Address of the API on SwaggerHub", getName(), apiUrl);
        // Cancel, blank input, or the base address left unchanged all mean there is nothing to
        // import.
        if (url == null || url.trim().isEmpty() || url.trim().equals(apiUrl)) {
            return;
        }
        // Trailing slashes are dropped so that the "/swagger.json" suffix below adds exactly one.
        url = url.trim().replaceAll("/+$", "");
        if (!url.contains("://")) {
            url = apiUrl + url;
        }
        try {
            // An address that already names a .json, .yaml or .swagger file (any case) is used as
            // it is. Otherwise "/swagger.json" is appended.
            URL definitionUrl = new URL(url.matches("(?i).*\\.(json|yaml|swagger)$") ? url : url + "/swagger.json");
            // The first importer that accepts the URL does the import; the others are not tried.
            for (SilentApiImporterFactory factory : ApplicationEnvironment.getSoapUICore().getFactoryRegistry().getFactories(SilentApiImporterFactory.class)) {
                SilentApiImporter importer = factory.createSilentImporter();
                if (importer.acceptsURL(definitionUrl)) {
                    for (Interface service : importer.importApi(definitionUrl, project)) {
                        // Each imported interface is announced on the event bus as a change to the
                        // project's "interfaces".
                        EventBus.getEventBus().post(new ModelItemUpdateMessage("interfaces", null, service, project.getId(), null, project));
                        UISupport.select(service);
                    }
                    return;
                }
            }
            UISupport.showErrorMessage("No importer reads the definition at " + definitionUrl);
        } catch (Exception e) {
            // Every failure, a malformed address included, is shown to the user rather than
            // thrown.
            UISupport.showErrorMessage(e);
        }
    }
}
