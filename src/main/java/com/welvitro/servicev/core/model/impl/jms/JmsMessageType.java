package com.welvitro.servicev.core.model.impl.jms;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;

/**
 * The kinds of JMS message that a response sends. A text message carries the response content;
 * the others are filled by the response content as a Groovy script.
 */
public enum JmsMessageType {
    /**
     * Each constant makes an empty message of its own kind from the session, and the caller fills
     * it. The session is not kept.
     */
    TEXT {
        @Override
        public Message createEmptyMessage(Session session) throws JMSException {
            return session.createTextMessage();
        }
    },
    OBJECT {
        @Override
        public Message createEmptyMessage(Session session) throws JMSException {
            return session.createObjectMessage();
        }
    },
    MAP {
        @Override
        public Message createEmptyMessage(Session session) throws JMSException {
            return session.createMapMessage();
        }
    },
    STREAM {
        @Override
        public Message createEmptyMessage(Session session) throws JMSException {
            return session.createStreamMessage();
        }
    },
    BYTES {
        @Override
        public Message createEmptyMessage(Session session) throws JMSException {
            return session.createBytesMessage();
        }
    };

    /**
     * Fails with JMSException when the session cannot create the message, for example once it is
     * closed.
     */
    public abstract Message createEmptyMessage(Session session) throws JMSException;
}
