package com.welvitro.servicev.provider;

import com.eviware.soapui.impl.wsdl.teststeps.actions.AbstractMessageContainerAction;
import com.eviware.soapui.model.iface.MessageContainer;
import com.eviware.soapui.model.iface.MessageExchange;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows a logged HTTP message exchange: its request and its response as text.
 */
public abstract class CanProvideMessageExchangeAction {

    /**
     * Returns null for any container that is not a MessageExchange. The tabs read the exchange
     * captured here, not the container.
     */
    public AbstractMessageContainerAction getMessageContainerAction(MessageContainer container) {
        if (!(container instanceof MessageExchange)) {
            return null;
        }
        final MessageExchange exchange = (MessageExchange) container;
        return new AbstractMessageContainerAction<MessageExchange>(exchange, "HTTP transaction") {
            @Override
            protected Component buildRequestTab() {
                return text(exchange.getRequestContent());
            }

            @Override
            protected Component buildResponseTab() {
                return text(exchange.getResponseContent());
            }
        };
    }

    private static Component text(String content) {
        // A null content shows as an empty area.
        JTextArea area = new JTextArea(content == null ? "" : content);
        // Read-only, because the tabs only display what was logged.
        area.setEditable(false);
        return new JScrollPane(area);
    }
}
