package com.eviware.soapui.impl.rest.actions.mock;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Adds a resource without responses, at a path that the user gives (or the parameter names), to a
 * REST virtual service; it answers GET requests.
 */
public class AddEmptyRestMockResourceAction extends AbstractSoapUIAction<RestMockService> {
    private static final MessageSupport messages = MessageSupport.getMessages(AddEmptyRestMockResourceAction.class);

    public AddEmptyRestMockResourceAction() {
        super(messages.get("AddEmptyRestMockResourceAction.Title"), messages.get("AddEmptyRestMockResourceAction.Description"));
    }

    @Override
    public void perform(RestMockService mockService, Object param) {
        // A parameter skips the prompt; the prompt starts at "/".
        String path = param != null ? param.toString() : UISupport.prompt(messages.get("AddEmptyRestMockResourceAction.Prompt"), getName(), "/");
        // A cancelled prompt or a blank path adds nothing.
        if (path == null || path.trim().isEmpty()) {
            return;
        }
        // The path is trimmed, and the new action answers only GET.
        RestMockAction action = mockService.addNewMockAction(path.trim(), RestRequestInterface.HttpMethod.GET);
        UISupport.selectAndShow(action);
    }
}
