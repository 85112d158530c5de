package com.eviware.soapui.impl.wsdl.actions.mockoperation;

import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemUpdateMessage;

import org.apache.commons.lang3.StringUtils;

/**
 * Adds a response of the name that the user gives to an operation of a virtual service (a SOAP
 * operation, a REST action or a route of a custom virt).
 */
public class NewMockResponseFromContextMenuAction extends AbstractSoapUIAction<AbstractMockOperation<?, ?, ?>> {

    public NewMockResponseFromContextMenuAction() {
        super("New Response", "Adds a new response to this operation");
    }

    @Override
    public void perform(AbstractMockOperation<?, ?, ?> mockOperation, Object param) {
        // The default name numbers past the current count: with 2 responses, it is "Response 3".
        String name = UISupport.prompt("Specify name of response", "New Response", "Response " + (mockOperation.getMockResponseCount() + 1));
        // isNotBlank is false for null, so a cancel and a blank name both add nothing.
        if (StringUtils.isNotBlank(name)) {
            Object response = mockOperation.addNewMockResponse(name.trim());
            EventBus.getEventBus().post(new ModelItemUpdateMessage("mockResponses", null, response, mockOperation.getId(), null, mockOperation));
        }
    }
}
