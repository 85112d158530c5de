/*
 * Builds and tracks JMS connections for one JmsConfigurationProducer, either from a manual
 * configuration through JNDI or from a Hermes-backed JMSEndpoint. On the manual path, each step
 * can be replaced by a Groovy closure from the producer: the JNDI context, connection factory,
 * connection, session, destination lookup and consumer. Without a closure, the built-in JNDI or
 * JMS call runs instead, with names property-expanded against the project. Every connection
 * created is kept in a shared list until release closes them all. One manager per producer is
 * obtained through the Factory singleton.
 */
package com.eviware.soapui.ready.jms;

import com.eviware.soapui.impl.wsdl.submit.transports.jms.JMSConnectionHolder;
import com.eviware.soapui.impl.wsdl.submit.transports.jms.JMSEndpoint;
import com.eviware.soapui.impl.wsdl.submit.transports.jms.util.HermesUtils;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.support.StringUtils;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.ImmutableList;

import groovy.lang.Closure;

import hermes.Hermes;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.Topic;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JmsConnectionManager implements Releasable {
    /**
     * Caches one manager per JmsConfigurationProducer, created lazily on first request; keys match
     * by the producer's equals and hashCode.
     */
    public static class Factory {

        /**
         * No expiry or size limit is set, so a manager stays cached for the life of the Factory.
         */
        LoadingCache<JmsConfigurationProducer, JmsConnectionManager> managerByProject = CacheBuilder.newBuilder().concurrencyLevel(2).build(new CacheLoader<JmsConfigurationProducer, JmsConnectionManager>() {
            @Override
            public JmsConnectionManager load(JmsConfigurationProducer wsdlProject) throws Exception {
                return new JmsConnectionManager(wsdlProject);
            }
        });


        private static Factory instance;

        /**
         * Synchronized so concurrent first calls still create a single Factory.
         */
        public static synchronized Factory getInstance() {
            if (instance == null) {
                instance = new Factory();
            }
            return instance;
        }

        public JmsConnectionManager getJmsConnectionManager(JmsConfigurationProducer project) {
            // The loader only calls a constructor, so getUnchecked can be used without handling
            // checked exceptions.
            return managerByProject.getUnchecked(project);
        }
    }

    private final Logger log = LoggerFactory.getLogger(JmsConnectionManager.class);

    private JmsConfigurationProducer jmsModelItem;

    /**
     * Connections handed out by either createConnection path and not yet released; release closes
     * and clears them.
     */
    private final List<JmsConnection> connections = new ArrayList<>();

    JmsConnectionManager(JmsConfigurationProducer jmsModelItem) {
        this.jmsModelItem = jmsModelItem;
    }

    public JmsConfigurationProducer getJmsModelItem() {
        return jmsModelItem;
    }

    public JmsConnection createConnection(JmsConnectionConfiguration configuration, Properties additionalProperties,
                                          boolean createConsumer) throws NamingException, JMSException {
        return createConnection(configuration, additionalProperties, createConsumer, null, null, null);
    }

    /**
     * Steps run in a fixed order: JNDI context, connection factory, connection, client ID,
     * session, optional consumer, optional producer. If a step fails inside the try, the
     * connection and context are closed before the exception is rethrown. The result is tracked
     * and started only after everything is built.
     */
    public JmsConnection createConnection(JmsConnectionConfiguration configuration, Properties additionalProperties,
                                          boolean createConsumer, String messageSelector, String clientId,
                                          String durableSubscriptionName) throws NamingException, JMSException {
        log.info("Creating JmsConnection using manual configuration {}, additional properties: {}", configuration, additionalProperties);

        Context context = getJndiContext(configuration, additionalProperties);
        log.debug("JNDI context created");

        ConnectionFactory connectionFactory = getConnectionFactory(configuration, context);
        log.debug("Connection Factory found");

        Connection connection = createInnerConnection(connectionFactory, configuration);
        BareJmsConnection bareJmsConnection;
        try {
            // JMS requires the client ID to be set right after the connection is created, before a
            // session exists, so this must stay ahead of createJmsSession.
            if (StringUtils.hasContent(clientId)) {
                connection.setClientID(clientId);
            }
            log.debug("Connection created");

            Session session = createJmsSession(connection, configuration);
            log.debug("Session created");

            MessageConsumer consumer = null;
            Destination receiveDestination = null;
            // A consumer is built only when requested and the expanded receive name has content
            // and is not the "-" placeholder.
            if (createConsumer) {
                String receiveDestinationName = expand(configuration.getReceiveDestinationJndiName());
                log.debug("Expanded Receive destination JNDI name: {}", receiveDestinationName);
                if (StringUtils.hasContent(receiveDestinationName) && isDestinationNotEmpty(receiveDestinationName)) {
                    receiveDestination = getDestination(context, session, receiveDestinationName);
                    consumer = getMessageConsumer(session, receiveDestination, receiveDestinationName, durableSubscriptionName,
                            messageSelector);
                    log.debug("Consumer created");
                }
            }
            String sendDestinationName = expand(configuration.getSendDestinationJndiName());

            MessageProducer producer = null;
            log.debug("Expanded Send destination JNDI name: {}", sendDestinationName);
            if (StringUtils.hasContent(sendDestinationName) && isDestinationNotEmpty(sendDestinationName)) {
                Destination sendDestination = getDestination(context, session, sendDestinationName);
                producer = session.createProducer(sendDestination);
                log.debug("Producer created");
            }
            bareJmsConnection = new BareJmsConnection(context, connection, session, consumer, producer, this);
            // Replies default to the receive destination, which is null when no consumer was
            // created.
            bareJmsConnection.setDefaultReplyToDestination(receiveDestination);
        } catch (NamingException | JMSException | RuntimeException e) {
            // Not tracked yet, so release() would never close them.
            connection.close();
            context.close();
            throw e;
        }
        // Added before start so that if start throws, the connection is already tracked and
        // release will still close it.
        connections.add(bareJmsConnection);
        connection.start();

        log.info("Connection started - returning JmsConnection object");
        return bareJmsConnection;

    }

    /**
     * A session producer closure takes over completely; otherwise the session is non-transacted
     * with DUPS_OK_ACKNOWLEDGE.
     */
    private Session createJmsSession(Connection connection, JmsConnectionConfiguration configuration) throws JMSException {
        if (jmsModelItem.getSessionProducer() != null) {
            return (Session) jmsModelItem.getSessionProducer().call(connection, configuration);
        } else {
            return connection.createSession(false, Session.DUPS_OK_ACKNOWLEDGE);
        }
    }

    /**
     * A connection producer closure ignores the credentials; otherwise user name and password are
     * used only when the configuration has them.
     */
    private Connection createInnerConnection(ConnectionFactory connectionFactory, JmsConnectionConfiguration configuration) throws JMSException {
        Connection connection;
        if (jmsModelItem.getConnectionProducer() != null) {
            connection = (Connection) jmsModelItem.getConnectionProducer().call(connectionFactory, configuration);
        } else {
            if (configuration.hasCredentials()) {
                log.debug("Connecting with user name '{}'", configuration.getUserName());
                connection = connectionFactory.createConnection(configuration.getUserName(), configuration.getPassword());
            } else {
                log.debug("Connecting anonymously");
                connection = connectionFactory.createConnection();
            }
        }
        return connection;
    }


    /**
     * Package-private because BareJmsConnection routes its lookups here; the JNDI name is used as
     * given, without expansion.
     */
    Destination getDestination(Context context, Session session, String jndiName) throws NamingException {
        if (jmsModelItem.getDestinationProducer() == null) {
            return (Destination) context.lookup(jndiName);
        } else {
            return (Destination) jmsModelItem.getDestinationProducer().call(context, jndiName, session);
        }
    }

    /**
     * Without a closure, a destination that is a Topic but not also a Queue gets a durable
     * subscriber named by plain concatenation: "sub" and "orders" give "suborders", and a null
     * subscription name gives "nullorders". Objects that implement both interfaces are consumed as
     * queues.
     */
    MessageConsumer getMessageConsumer(Session session, Destination receiveDestination, String receiveDestinationName, String durableSubscriptionName, String messageSelector) throws JMSException {
        if (jmsModelItem.getMessageConsumerProducer() == null) {
            if (receiveDestination instanceof Topic && !(receiveDestination instanceof Queue)) {
                Topic receiveTopic = (Topic) receiveDestination;
                String subscriberName = durableSubscriptionName + receiveDestinationName;
                return session.createDurableSubscriber(receiveTopic, subscriberName, messageSelector, false);
            } else {
                return session.createConsumer(receiveDestination, messageSelector);
            }
        } else {
            return (MessageConsumer) jmsModelItem.getMessageConsumerProducer().call(session, receiveDestination, durableSubscriptionName, messageSelector);
        }
    }

    /**
     * Only checks that a connection can be opened; that connection is not tracked and is closed
     * again at once, together with the JNDI context.
     */
    public void testConnection(ManualJmsConfiguration configuration, Properties additionalProperties) throws NamingException, JMSException {
        Context context = getJndiContext(configuration, additionalProperties);
        try {
            ConnectionFactory connectionFactory = getConnectionFactory(configuration, context);

            createInnerConnection(connectionFactory, configuration).close();
        } finally {
            context.close();
        }
    }

    /**
     * Additional properties are copied after the two defaults, so an entry for the factory class
     * or provider URL overrides the expanded configuration value.
     */
    private Context getJndiContext(JmsConnectionConfiguration configuration, Properties additionalProperties) throws NamingException {
        Closure<Context> contextProducer = jmsModelItem.getContextProducer();
        if (contextProducer == null) {
            Properties props = new Properties();
            props.setProperty(Context.INITIAL_CONTEXT_FACTORY, expand(configuration.getInitialContextFactoryClass()));
            props.setProperty(Context.PROVIDER_URL, expand(configuration.getProviderUrl()));
            props.putAll(additionalProperties);
            return new InitialContext(props);
        } else {
            return jmsModelItem.getContextProducer().call(configuration, additionalProperties);
        }
    }

    /**
     * The factory JNDI name is property-expanded before lookup; a closure receives only the
     * context.
     */
    private ConnectionFactory getConnectionFactory(JmsConnectionConfiguration configuration, Context context) throws NamingException {
        if (jmsModelItem.getConnectionFactoryProducer() == null) {
            return (ConnectionFactory) context.lookup(expand(configuration.getConnectionFactoryJndiName()));
        } else {
            return (ConnectionFactory) jmsModelItem.getConnectionFactoryProducer().call(context);
        }
    }

    /**
     * Property expressions resolve against the producer's project.
     */
    private String expand(String stringToExpand) {
        return PropertyExpander.expandProperties(jmsModelItem.getProject(), stringToExpand);
    }

    /**
     * Opens the connection with no credentials, client ID, selector or subscription name.
     */
    public JmsConnection createConnection(JMSEndpoint endpoint) {
        return createConnection(endpoint, null, null, null, null, null);
    }

    /**
     * Never throws: a null endpoint, a failed Hermes lookup or any exception during setup yields
     * null, and on exceptions the holder's resources are closed first.
     */
    public JmsConnection createConnection(JMSEndpoint endpoint, String username, String password, String clientId,
                                          String messageSelector, String durableSubscriptionName) {
        if (endpoint == null) {
            return null;
        }
        JMSConnectionHolder connectionHolder = null;
        try {
            connectionHolder = getJmsConnectionHolderFor(endpoint, clientId);
            if (connectionHolder == null) {
                return null;
            }
            connectionHolder.createConnection(username, password);
            Session currentSession = connectionHolder.getSession();
            String receiverName = endpoint.getReceive();
            MessageConsumer consumer = null;
            // A topic receive gets a durable subscription named durableSubscriptionName +
            // receiverName, as in getMessageConsumer; any other receive type is read as a queue.
            if (StringUtils.hasContent(receiverName) && isDestinationNotEmpty(receiverName)) {
                if (endpoint.getReceiveType() == JMSEndpoint.DestinationType.TOPIC) {
                    Topic topic = connectionHolder.getTopic(receiverName);
                    String subscriberName = durableSubscriptionName + receiverName;
                    consumer = connectionHolder.createDurableSubscription(topic, subscriberName, messageSelector);
                } else {
                    Destination receiver = connectionHolder.getQueue(receiverName);
                    consumer = currentSession.createConsumer(receiver, messageSelector);
                }
            }
            String senderName = endpoint.getSend();
            MessageProducer producer = null;
            if (isDestinationNotEmpty(senderName)) {
                // The send type picks the lookup: TOPIC uses getTopic, anything else getQueue.
                Destination sender = endpoint.getSendType() == JMSEndpoint.DestinationType.TOPIC
                        ? connectionHolder.getTopic(senderName) : connectionHolder.getQueue(senderName);
                producer = currentSession.createProducer(sender);
            }
            // JmsLiveConnection rejects a null producer together with a null consumer, so an
            // endpoint whose send and receive are both "-" throws here, lands in the catch, closes
            // the holder and returns null.
            JmsLiveConnection liveConnection = new JmsLiveConnection(producer, consumer, connectionHolder, endpoint, currentSession);
            connections.add(liveConnection);
            return liveConnection;
        } catch (Exception e) {
            log.error("Unable to create connection", e);
            if (connectionHolder != null) {
                connectionHolder.closeAll();
            }
            return null;
        }
    }

    /**
     * "-" is the placeholder for no destination; null and every other string count as present.
     */
    private boolean isDestinationNotEmpty(String destination) {
        return !Objects.equals(destination, "-");
    }

    /**
     * Returns null when Hermes cannot be found for the endpoint's session name, which
     * createConnection treats as failure.
     */
    private JMSConnectionHolder getJmsConnectionHolderFor(JMSEndpoint endpoint, String clientId) {
        try {
            Hermes hermes = HermesUtils.getHermes(jmsModelItem.getProject(), endpoint.getSessionName());
            JMSConnectionHolder connection = new JMSConnectionHolder(endpoint, hermes, hasTopicDestinations(endpoint), clientId);
            return connection;
        } catch (NamingException e) {
            log.error("Unable to create connection", e);
            return null;
        }
    }

    /**
     * True when either the send or the receive type is TOPIC.
     */
    private boolean hasTopicDestinations(JMSEndpoint endpoint) {
        return !(JMSEndpoint.DestinationType.TOPIC != endpoint.getSendType()
                && JMSEndpoint.DestinationType.TOPIC != endpoint.getReceiveType());
    }

    @Override
    public synchronized void release() {
        for (JmsConnection conn : connections) {
            conn.release();
        }
        connections.clear();
    }

    /**
     * Returns a copy, so later additions or a release do not change a list already handed out.
     */
    public List<JmsConnection> getConnections() {
        return ImmutableList.copyOf(connections);
    }
}
