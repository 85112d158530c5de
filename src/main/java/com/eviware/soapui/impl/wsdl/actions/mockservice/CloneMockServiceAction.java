package com.eviware.soapui.impl.wsdl.actions.mockservice;

import com.eviware.soapui.config.MockServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemUpdateMessage;

import org.apache.commons.lang3.StringUtils;

/**
 * Copies a SOAP virtual service, with its operations, responses and assertions, under a new name.
 */
public class CloneMockServiceAction extends AbstractSoapUIAction<WsdlMockService> {

    public CloneMockServiceAction() {
        super("Clone", "Clones this virtual service");
    }

    @Override
    public void perform(WsdlMockService mockService, Object param) {
        WsdlProject project = mockService.getProject();
        String name = UISupport.prompt("Specify name of cloned virtual service", "Clone Virtual Service", "Copy of " + mockService.getName());
        // A cancel (null) or a blank name clones nothing.
        if (StringUtils.isBlank(name)) {
            return;
        }
        // The trimmed name is checked, which is the same form that gets stored.
        if (project.getMockServiceByName(name.trim()) != null) {
            UISupport.showErrorMessage("A virtual service named [" + name.trim() + "] already exists");
            return;
        }
        // The config is copied, so the clone's XML is separate and edits to one leave the other
        // unchanged.
        MockServiceConfig config = (MockServiceConfig) mockService.getConfig().copy();
        // Renamed on the copy before import, so the imported service has the new name from the
        // start.
        config.setName(name.trim());
        WsdlMockService clone = project.importMockService(config);
        // The copied config still holds the original's ids, so new ones are assigned.
        ModelSupport.createNewIds(clone);
        EventBus.getEventBus().post(new ModelItemUpdateMessage("mockServices", null, clone, project.getId(), null, project));
        UISupport.select(clone);
    }
}
