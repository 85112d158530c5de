package com.welvitro.servicev.core.model.impl.jms;

import com.welvitro.servicev.core.model.VirtRequest;

import javax.jms.Message;
import javax.jms.Session;

/**
 * A JMS message that a route of a running JMS virtual service received, with the session it came
 * in on.
 */
public class JmsVirtRequest implements VirtRequest {
    private final Message message;
    private final JmsMockOperation mockOperation;
    private final Session session;

    /**
     * The message, operation and session are held as given and are never replaced.
     */
    public JmsVirtRequest(Message message, JmsMockOperation mockOperation, Session session) {
        this.message = message;
        this.mockOperation = mockOperation;
        this.session = session;
    }

    public Message getMessage() {
        return message;
    }

    public JmsMockOperation getMockOperation() {
        return mockOperation;
    }

    /**
     * This is the session the message came in on, not a new one.
     */
    public Session getSession() {
        return session;
    }
}
