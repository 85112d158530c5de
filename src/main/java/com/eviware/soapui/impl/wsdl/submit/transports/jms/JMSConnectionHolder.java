package com.eviware.soapui.impl.wsdl.submit.transports.jms;

import com.eviware.soapui.support.StringUtils;

import hermes.Hermes;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicSubscriber;
import javax.naming.NamingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One connection and session to the Hermes session of a JMS endpoint. Durable topic subscriptions
 * need a client id: without a given one, an endpoint with a topic uses its session name.
 */
public class JMSConnectionHolder {
    private static final Logger log = LoggerFactory.getLogger(JMSConnectionHolder.class);

    private final JMSEndpoint jmsEndpoint;
    private final Hermes hermes;
    private final String clientId;
    private Connection connection;
    private Session session;

    public JMSConnectionHolder(JMSEndpoint jmsEndpoint, Hermes hermes, boolean createTopicConnection, String clientId) {
        this.jmsEndpoint = jmsEndpoint;
        this.hermes = hermes;
        // A given client id is always kept, and a queue-only holder keeps a missing one as it is.
        // A topic holder without one uses the session name, for example "s1".
        this.clientId = StringUtils.hasContent(clientId) || !createTopicConnection ? clientId : jmsEndpoint.getSessionName();
    }

    public void createConnection(String username, String password) throws JMSException, NamingException {
        // An empty user name is passed as null. The password is passed unchanged.
        connection = hermes.createConnection(StringUtils.hasContent(username) ? username : null, password);
        // JMS needs the client id set right after the connection is created and before any other
        // use, so this comes before createSession.
        if (StringUtils.hasContent(clientId)) {
            connection.setClientID(clientId);
        }
        // Non-transacted, with messages acknowledged automatically on receipt.
        session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        // Started so consumers get messages delivered.
        connection.start();
    }

    public JMSEndpoint getJmsEndpoint() {
        return jmsEndpoint;
    }

    public Session getSession() {
        return session;
    }

    /**
     * These need createConnection first, since session is null until then.
     */
    public Queue getQueue(String name) throws JMSException {
        return session.createQueue(name);
    }

    public Topic getTopic(String name) throws JMSException {
        return session.createTopic(name);
    }

    public TopicSubscriber createDurableSubscription(Topic topic, String subscriptionName, String messageSelector) throws JMSException {
        // noLocal is false, so the subscriber also gets messages published on this connection.
        return session.createDurableSubscriber(topic, subscriptionName, messageSelector, false);
    }

    /**
     * Closes the session and the connection; a failure is logged and the rest still closed.
     */
    public void closeAll() {
        // The session is closed before its connection. Each close is tried separately, so a
        // session failure does not leave the connection open.
        try {
            if (session != null) {
                session.close();
            }
        } catch (JMSException e) {
            log.warn("Error closing JMS session", e);
        }
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (JMSException e) {
            log.warn("Error closing JMS connection", e);
        }
    }
}
