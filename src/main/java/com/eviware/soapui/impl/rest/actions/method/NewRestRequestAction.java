package com.eviware.soapui.impl.rest.actions.method;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Adds a request, with a name that the user gives (or the parameter names), to a REST method.
 */
public class NewRestRequestAction extends AbstractSoapUIAction<RestMethod> {
    private static final MessageSupport messages = MessageSupport.getMessages(NewRestRequestAction.class);

    public NewRestRequestAction() {
        super(messages.get("NewRestRequestAction.Title"), messages.get("NewRestRequestAction.Description"));
    }

    @Override
    public void perform(RestMethod method, Object param) {
        // The default name is chosen to stand apart from the method's existing request names.
        String defaultName = ModelItemNamer.createName("Request", method.getRequestList());
        // A parameter skips the prompt.
        String name = param != null ? param.toString() : UISupport.prompt(messages.get("NewRestRequestAction.Prompt"), getName(), defaultName);
        // A null name means the prompt was cancelled, so nothing is added.
        if (name == null) {
            return;
        }
        // The name is trimmed, and a blank one falls back to the default.
        RestRequest request = method.addNewRequest(name.trim().isEmpty() ? defaultName : name.trim());
        UISupport.selectAndShow(request);
    }
}
