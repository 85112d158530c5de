package com.welvitro.servicev.action.jms;

import com.eviware.soapui.config.CustomMockServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.ready.virt.mock.CustomMockService;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemUpdateMessage;

import org.apache.commons.lang3.StringUtils;

/**
 * Copies a JMS, JDBC or TCP virtual service, with its operations and responses, under a new name.
 */
public class CloneCustomMockServiceAction extends AbstractSoapUIAction<CustomMockService<?>> {

    public CloneCustomMockServiceAction() {
        super("Clone", "Clones this virtual service");
    }

    @Override
    public void perform(CustomMockService<?> mockService, Object param) {
        WsdlProjectPro project = (WsdlProjectPro) mockService.getProject();
        // The prompt offers "Copy of <name>"; cancelling, or a blank name, ends here.
        String name = UISupport.prompt("Specify name of cloned virtual service", "Clone Virtual Service", "Copy of " + mockService.getName());
        if (StringUtils.isBlank(name)) {
            return;
        }
        // The lookup and the new name both use the trimmed text, so " A " clashes with an existing
        // "A".
        if (project.getCustomMockServiceByName(name.trim()) != null) {
            UISupport.showErrorMessage("A virtual service named [" + name.trim() + "] already exists");
            return;
        }
        // Renamed before import, so the clone enters the project under its new name.
        CustomMockServiceConfig config = (CustomMockServiceConfig) mockService.getConfig().copy();
        config.setName(name.trim());
        CustomMockService clone = project.importCustomMockService(config);
        // New ids after import, so the clone and its children do not share ids with the original.
        ModelSupport.createNewIds(clone);
        // Tells listeners that a custom virt was added under the project.
        EventBus.getEventBus().post(new ModelItemUpdateMessage("customMockServices", null, clone, project.getId(), null, project));
        UISupport.select(clone);
    }
}
