/*
 * Holds the JNDI context, JMS connection, session and optional consumer and producer that
 * JmsConnectionManager builds from a manual configuration, and exposes them through JmsConnection.
 * Queue and topic lookups go back through the manager, so any destination producer closure
 * configured there applies here too. Release closes the consumer, producer, session and connection
 * in that order.
 */
package com.eviware.soapui.ready.jms;

import javax.annotation.Nullable;
import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.Topic;
import javax.naming.Context;
import javax.naming.NamingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BareJmsConnection implements JmsConnection {
    private static final Logger log = LoggerFactory.getLogger(BareJmsConnection.class);

    private final Context context;

    private final Session session;

    private final Connection connection;

    private final MessageConsumer consumer;

    private final MessageProducer producer;

    private final JmsConnectionManager connectionManager;

    /**
     * Not final because the manager sets it after construction; it stays null when no receive
     * destination was resolved.
     */
    private Destination defaultReplyToDestination;

    /**
     * Package-private so only the manager builds these; consumer and producer are null when no
     * receive or send destination was configured.
     */
    BareJmsConnection(Context context, Connection connection, Session session, @Nullable MessageConsumer consumer,
                      @Nullable MessageProducer producer, JmsConnectionManager connectionManager) {
        this.context = context;
        this.connection = connection;
        this.consumer = consumer;
        this.session = session;
        this.producer = producer;
        this.connectionManager = connectionManager;
    }

    @Override
    public Session getSession() {
        return session;
    }

    @Override
    public MessageConsumer getConsumer() {
        return consumer;
    }

    @Override
    public MessageProducer getProducer() {
        return producer;
    }

    public void setDefaultReplyToDestination(Destination defaultReplyToDestination) {
        this.defaultReplyToDestination = defaultReplyToDestination;
    }

    @Override
    public Destination getDefaultReplyToDestination() throws JMSException, NamingException {
        return defaultReplyToDestination;
    }

    /**
     * Resolves the name through the manager, which looks it up in JNDI or asks the destination
     * producer closure, then rejects anything that is not a Queue with a JMSException.
     */
    @Override
    public Queue getQueue(String name) throws NamingException, JMSException {
        Destination destination = getDestination(name);
        if (destination instanceof Queue) {
            return (Queue) destination;
        }
        throw new JMSException("Found JMS object is not a queue");
    }

    /**
     * Same lookup as getQueue, but the resolved object must be a Topic.
     */
    @Override
    public Topic getTopic(String name) throws NamingException, JMSException {
        Destination destination = getDestination(name);
        if (destination instanceof Topic) {
            return (Topic) destination;
        }
        throw new JMSException("Found JMS object is not a topic");
    }

    /**
     * Throws NamingException unchanged if the lookup fails.
     */
    public Destination getDestination(String name) throws NamingException {
        return connectionManager.getDestination(context, session, name);
    }


    /**
     * Each close has its own try block, so a failure closing the consumer is only logged and the
     * producer, session and connection are still closed. The consumer and producer come first
     * because they belong to the session, which belongs to the connection.
     */
    @Override
    public void release() {
        try {
            if (consumer != null) {
                consumer.close();
            }
        } catch (Exception e) {
            log.warn("Error closing consumer", e);
        }

        try {
            if (producer != null) {
                producer.close();
            }
        } catch (Exception e) {
            log.warn("Error closing producer", e);
        }
        try {
            session.close();
        } catch (Exception e) {
            log.warn("Error closing JMS session", e);
        }
        try {
            connection.close();
        } catch (Exception e) {
            log.warn("Error closing JMS session", e);
        }
    }
}
