package com.welvitro.ready.apis.toolbar;

import com.eviware.soapui.model.iface.Request;
import com.welvitro.ready.ui.actions.toolbar.AbstractToolBarAction;

/**
 * Sends the selected request: the requests of this build hold no endpoint to send to, so the
 * action stays disabled.
 */
public class SendRequestAction extends AbstractToolBarAction<Request> {

    public SendRequestAction() {
        super("Send", "Send request", Request.class);
        setEnabled(false);
    }

    @Override
    public boolean shouldBeEnabledFor(Request request) {
        return false;
    }

    @Override
    public void perform(Request request, Object param) {
    }
}
