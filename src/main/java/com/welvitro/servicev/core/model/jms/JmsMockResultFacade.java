package com.welvitro.servicev.core.model.jms;

import com.welvitro.servicev.core.model.impl.SerializableMockResultFacade;
import com.welvitro.servicev.core.model.impl.jms.JmsMockResult;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

/**
 * A snapshot of a JMS result: the texts of the received message and of the answer, when they are
 * text messages.
 */
public class JmsMockResultFacade extends SerializableMockResultFacade {

    protected JmsMockResultFacade() {
    }

    public JmsMockResultFacade(JmsMockResult mockResult) {
        super(mockResult, textOf(mockResult.getIncomingMessage()), textOf(mockResult.getOutgoingMessage()));
    }

    /**
     * Anything other than a text message gives null. A failed read also gives null rather than
     * throwing, unlike JmsMockMessageExchange.
     */
    private static String textOf(Message message) {
        try {
            return message instanceof TextMessage ? ((TextMessage) message).getText() : null;
        } catch (JMSException e) {
            return null;
        }
    }
}
