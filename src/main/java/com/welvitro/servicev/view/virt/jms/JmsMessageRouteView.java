package com.welvitro.servicev.view.virt.jms;

import com.welvitro.servicev.core.model.impl.jms.MessageRoute;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * One side of a logged JMS route: the message received or the message sent back.
 */
public class JmsMessageRouteView extends JPanel {
    public JmsMessageRouteView(MessageRoute route, ShowMessage showMessage) {
        super(new BorderLayout());
        // Any value other than REQUEST, null included, shows the response.
        String content = showMessage == ShowMessage.REQUEST ? route.getRequestContent() : route.getResponseContent();
        // A message without content shows as empty text.
        add(new JScrollPane(new JTextArea(content == null ? "" : content)), BorderLayout.CENTER);
    }

    public enum ShowMessage {
        REQUEST, RESPONSE
    }
}
