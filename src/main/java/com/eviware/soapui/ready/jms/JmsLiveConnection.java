/*
 * Wraps a Hermes-backed JMSConnectionHolder and the session, producer and consumer created from it
 * for one JMSEndpoint. Queue, topic and reply-to lookups are delegated to the holder, and release
 * closes everything through the holder. At least one of producer and consumer must be present.
 */
package com.eviware.soapui.ready.jms;

import com.eviware.soapui.impl.wsdl.submit.transports.jms.JMSConnectionHolder;
import com.eviware.soapui.impl.wsdl.submit.transports.jms.JMSEndpoint;
import com.google.common.base.Preconditions;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.Topic;
import javax.naming.NamingException;

@Immutable
public class JmsLiveConnection implements JmsConnection {
    @Nullable
    private final MessageConsumer consumer;

    @Nullable
    private final MessageProducer producer;

    private final Session session;

    private final JMSEndpoint endpoint;

    private final JMSConnectionHolder connectionHolder;

    public JmsLiveConnection(@Nullable MessageProducer producer, @Nullable MessageConsumer consumer,
                             JMSConnectionHolder holder, JMSEndpoint endpoint, Session session) {
        // Throws IllegalArgumentException when both are null; JmsConnectionManager relies on this
        // to reject endpoints with no destinations.
        Preconditions.checkArgument(atLeastOneNonNull(producer, consumer));
        this.producer = producer;
        this.consumer = consumer;
        this.session = session;
        this.connectionHolder = holder;
        this.endpoint = endpoint;
    }

    private static boolean atLeastOneNonNull(Object o1, Object o2) {
        return !(o1 == null && o2 == null);
    }

    @Override
    public Session getSession() {
        return session;
    }

    public JMSEndpoint getEndpoint() {
        return endpoint;
    }

    @Override
    public MessageConsumer getConsumer() {
        return consumer;
    }

    @Override
    public MessageProducer getProducer() {
        return producer;
    }

    /**
     * Uses the holder's endpoint: a QUEUE receive type resolves the receive name as a queue, TOPIC
     * as a topic, and a null or any other type returns null.
     */
    @Override
    public Destination getDefaultReplyToDestination() throws JMSException, NamingException {
        JMSEndpoint endpoint = connectionHolder.getJmsEndpoint();
        JMSEndpoint.DestinationType destinationType = endpoint.getReceiveType();
        if (destinationType != null) {
            switch (destinationType) {
                case QUEUE:
                    return getQueue(endpoint.getReceive());
                case TOPIC:
                    return getTopic(endpoint.getReceive());
                default:
                    break;
            }
        }
        return null;

    }

    @Override
    public Queue getQueue(String name) throws NamingException, JMSException {
        return connectionHolder.getQueue(name);
    }

    @Override
    public Topic getTopic(String name) throws NamingException, JMSException {
        return connectionHolder.getTopic(name);
    }

    /**
     * Session, producer and consumer are not closed one by one here; closing is left to the
     * holder's closeAll.
     */
    @Override
    public void release() {
        connectionHolder.closeAll();
    }
}
