package com.welvitro.ready.apis.toolbar;

import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.welvitro.ready.ui.actions.toolbar.AbstractToolBarAction;

/**
 * Sends the selected request: opens it in its editor and submits it there.
 */
public class SendRequestAction extends AbstractToolBarAction<Request> {

    public SendRequestAction() {
        super("Send", "Send request", Request.class);
        setEnabled(false);
    }

    @Override
    public boolean shouldBeEnabledFor(Request request) {
        // Only HTTP requests have an editor that can submit them.
        return request instanceof AbstractHttpRequest;
    }

    @Override
    public void perform(Request request, Object param) {
        // The request is submitted from its editor, so the response shows there. If the shown
        // panel is of another type, or null, it is opened but nothing is sent.
        DesktopPanel panel = UISupport.showDesktopPanel(request);
        if (panel instanceof AbstractHttpXmlRequestDesktopPanel) {
            ((AbstractHttpXmlRequestDesktopPanel<?, ?>) panel).submit();
        }
    }
}
