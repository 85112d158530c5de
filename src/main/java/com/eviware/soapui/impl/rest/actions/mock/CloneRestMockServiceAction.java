package com.eviware.soapui.impl.rest.actions.mock;

import com.eviware.soapui.config.RestMockServiceConfig;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemUpdateMessage;

import org.apache.commons.lang3.StringUtils;

/**
 * Copies a REST virtual service, with its resources, responses and assertions, under a new name.
 */
public class CloneRestMockServiceAction extends AbstractSoapUIAction<RestMockService> {

    public CloneRestMockServiceAction() {
        super("Clone", "Clones this virtual service");
    }

    @Override
    public void perform(RestMockService mockService, Object param) {
        WsdlProject project = mockService.getProject();
        String name = UISupport.prompt("Specify name of cloned virtual service", "Clone Virtual Service", "Copy of " + mockService.getName());
        // A cancelled prompt or a blank name clones nothing.
        if (StringUtils.isBlank(name)) {
            return;
        }
        // Uniqueness is checked on the trimmed name, the same name the clone is stored under.
        if (project.getRestMockServiceByName(name.trim()) != null) {
            UISupport.showErrorMessage("A virtual service named [" + name.trim() + "] already exists");
            return;
        }
        // The copy detaches the clone's config from the original, so later edits to either stay
        // apart.
        RestMockServiceConfig config = (RestMockServiceConfig) mockService.getConfig().copy();
        config.setName(name.trim());
        RestMockService clone = project.importRestMockService(config);
        // Ids are renewed after import, on the clone that the project holds.
        ModelSupport.createNewIds(clone);
        // Posted only once the clone is in the project and has its new ids.
        EventBus.getEventBus().post(new ModelItemUpdateMessage("restMockServices", null, clone, project.getId(), null, project));
        UISupport.select(clone);
    }
}
