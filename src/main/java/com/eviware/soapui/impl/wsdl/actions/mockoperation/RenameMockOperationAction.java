package com.eviware.soapui.impl.wsdl.actions.mockoperation;

import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemUpdateMessage;

import org.apache.commons.lang3.StringUtils;

/**
 * Renames an operation of a virtual service to the name that the user gives.
 */
public class RenameMockOperationAction extends AbstractSoapUIAction<AbstractMockOperation<?, ?, ?>> {

    public RenameMockOperationAction() {
        super("Rename", "Renames this operation");
    }

    @Override
    public void perform(AbstractMockOperation<?, ?, ?> mockOperation, Object param) {
        String name = UISupport.prompt("Specify name of operation", "Rename Operation", mockOperation.getName());
        // A null, blank or unchanged name leaves the operation as it is and posts no event.
        if (StringUtils.isNotBlank(name) && !name.equals(mockOperation.getName())) {
            mockOperation.setName(name.trim());
            // The event carries the new, trimmed name as its value.
            EventBus.getEventBus().post(new ModelItemUpdateMessage("name", null, name.trim(), mockOperation.getId(), null, mockOperation));
        }
    }
}
