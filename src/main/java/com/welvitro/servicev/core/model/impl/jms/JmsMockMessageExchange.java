package com.welvitro.servicev.core.model.impl.jms;

import com.eviware.soapui.impl.rest.panels.mock.AbstractMockResultMessageExchange;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.util.BaseResponse;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

/**
 * A received JMS message and the message that answered it, as an exchange; a message other than a
 * text message is given as its own text.
 */
public class JmsMockMessageExchange extends AbstractMockResultMessageExchange<JmsMockResult> {

    public JmsMockMessageExchange(JmsMockResult mockResult) {
        super(mockResult);
    }

    @Override
    public String getRequestContent() {
        return textOf(getMockResult().getIncomingMessage());
    }

    @Override
    public String getResponseContent() {
        return textOf(getMockResult().getOutgoingMessage());
    }

    /**
     * Marked text/plain even when the content is the toString of a map, bytes or other message.
     */
    @Override
    public Response getResponse() {
        return new BaseResponse(null, getResponseContent(), "text/plain");
    }

    /**
     * A null message gives null. A message that is not a text message gives its toString.
     */
    private static String textOf(Message message) {
        try {
            // instanceof is false for null, so a null message reaches the second test and gives
            // null rather than throwing.
            return message instanceof TextMessage ? ((TextMessage) message).getText() : message == null ? null : message.toString();
        } catch (JMSException e) {
            // Unlike JmsMockResultFacade, a read failure here is not swallowed.
            throw new IllegalStateException("Cannot read the text of a JMS message", e);
        }
    }
}
