package com.eviware.soapui.impl.wsdl.actions.mockservice;

import com.eviware.soapui.impl.support.AbstractMockService;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemUpdateMessage;

import org.apache.commons.lang3.StringUtils;

/**
 * Renames a virtual service to the name that the user gives.
 */
public class RenameMockServiceAction extends AbstractSoapUIAction<AbstractMockService<?, ?>> {

    public RenameMockServiceAction() {
        super("Rename", "Renames this virtual service");
    }

    @Override
    public void perform(AbstractMockService<?, ?> mockService, Object param) {
        // A null or blank answer, or the current name, leaves the service unchanged.
        String name = UISupport.prompt("Specify name of virtual service", "Rename Virtual Service", mockService.getName());
        if (StringUtils.isNotBlank(name) && !name.equals(mockService.getName())) {
            // The trimmed name is both stored and posted, so the model and the views get the same
            // value.
            mockService.setName(name.trim());
            EventBus.getEventBus().post(new ModelItemUpdateMessage("name", null, name.trim(), mockService.getId(), null, mockService));
        }
    }
}
