package com.welvitro.servicev.core.model.impl.jms;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;

import java.nio.charset.StandardCharsets;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

/**
 * A received JMS message as the dispatch and the scripts of a JMS virtual service see it.
 */
public class JmsMockRequest {
    private final JmsVirtRequest virtRequest;
    private final WsdlMockRunContext context;

    public JmsMockRequest(JmsVirtRequest virtRequest, WsdlMockRunContext context) {
        this.virtRequest = virtRequest;
        this.context = context;
    }

    public JmsVirtRequest getVirtRequest() {
        return virtRequest;
    }

    public Message getMessage() {
        return virtRequest.getMessage();
    }

    public WsdlMockRunContext getContext() {
        return context;
    }

    /**
     * The text of a text message, or the message's own text for the other kinds.
     */
    public byte[] getRawRequestData() throws JMSException {
        Message message = getMessage();
        // String.valueOf falls back to the message's toString, whose form depends on the JMS
        // provider.
        String text = message instanceof TextMessage ? ((TextMessage) message).getText() : String.valueOf(message);
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }
}
