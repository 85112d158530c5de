package com.eviware.soapui.impl.wsdl.actions.mockoperation;

import com.eviware.soapui.ready.virt.mock.CustomMockOperation;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import org.apache.commons.lang3.StringUtils;

/**
 * Adds a response of the name that the user gives to an operation of a virtual service.
 */
public class NewMockResponseFromContextMenuAction extends AbstractSoapUIAction<CustomMockOperation<?, ?>> {

    public NewMockResponseFromContextMenuAction() {
        super("New Response", "Adds a new response to this operation");
    }

    @Override
    public void perform(CustomMockOperation<?, ?> mockOperation, Object param) {
        String name = UISupport.prompt("Specify name of response", "New Response", "Response " + (mockOperation.getMockResponseCount() + 1));
        if (StringUtils.isNotBlank(name)) {
            mockOperation.addNewMockResponse(name.trim());
        }
    }
}
