/*
 * Creates and tracks JMS connections for a configuration producer, either from a manual JNDI
 * configuration or from an endpoint resolved through Hermes. The nested Factory caches one manager
 * per producer. On the manual path the manager builds, in order, a JNDI context, a connection
 * factory, a connection, a client id, a session, a consumer and a producer; optional producers on
 * the model item can replace each of those steps. Every connection created is added to a
 * synchronized list until release() releases them all and marks the manager closed.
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
import com.welvitro.ready.core.Logging;

import groovy.lang.Closure;

import hermes.Hermes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.Topic;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * For each JmsModelItem, there is a single instance of JmsConnectionManager.
 */
public class JmsConnectionManager implements Releasable
{

    /**
     * Lazily created singleton holding a Guava LoadingCache, so each JmsConfigurationProducer key
     * (compared by its equals/hashCode) gets exactly one manager, built on first request through
     * the package-private constructor.
     */
    public static class Factory
    {
        /**
         * No eviction or expiry is configured, so a manager stays cached for the life of the
         * Factory; concurrencyLevel(2) only sizes the cache's internal locking for about two
         * concurrent writers.
         */
        LoadingCache<JmsConfigurationProducer, JmsConnectionManager> managerByProject = CacheBuilder.newBuilder()
                .concurrencyLevel( 2 ).build( new CacheLoader<JmsConfigurationProducer, JmsConnectionManager>()
        {
            @Override
            public JmsConnectionManager load( JmsConfigurationProducer project )
            {
                return new JmsConnectionManager( project );
            }
        } );

        private static Factory instance;

        /**
         * Synchronized so that two threads calling this first cannot each create a Factory, and
         * with it a separate cache of managers.
         */
        public static synchronized Factory getInstance()
        {
            if( instance == null )
            {
                instance = new Factory();
            }
            return instance;
        }

        public JmsConnectionManager getJmsConnectionManager( JmsConfigurationProducer project )
        {
            // Loads and caches a new manager on the first call for a producer; the loader declares
            // no checked exception, so the unchecked getter suffices.
            return managerByProject.getUnchecked( project );
        }
    }


    private JmsConfigurationProducer jmsModelItem;
    private final Logger log = LoggerFactory.getLogger( JmsConnectionManager.class );

    /**
     * Every JMS Connection created by this manager
     */
    private final List<JmsConnection> connections = Collections.synchronizedList( new ArrayList<JmsConnection>() );
    /**
     * Set to true only in release() and read through isClosed().
     */
    private boolean closed;


    /**
     * Package-private so that managers are obtained through Factory, which guarantees one per
     * producer.
     */
    JmsConnectionManager( JmsConfigurationProducer jmsModelItem )
    {
        this.jmsModelItem = jmsModelItem;
    }

    public JmsConfigurationProducer getJmsModelItem()
    {
        return jmsModelItem;
    }

    public boolean isClosed()
    {
        return closed;
    }

    /**
     * Creates a JMS Connection (using full JNDI Configuration)
     *
     * @param configuration
     * @param additionalProperties Any additional properties for the JNDI context (Optional)
     * @return A Connection
     * @throws NamingException
     * @throws JMSException
     */
    public JmsConnection createConnection( JmsConnectionConfiguration configuration, Properties additionalProperties,
                                           boolean createConsumer ) throws NamingException, JMSException
    {
        // Delegates with no message selector, no client id wrapper and no durable subscription
        // name, so no client id is ever set on this path.
        return createConnection( configuration, additionalProperties, createConsumer, null, null, null );
    }

    /**
     * Creates a JMS Connection (using full JNDI Configuration)
     *
     * @param configuration
     * @param additionalProperties Any additional properties for the JNDI context (Optional)
     * @return A Connection
     * @throws NamingException
     * @throws JMSException
     */
    public JmsConnection createConnection( JmsConnectionConfiguration configuration, Properties additionalProperties,
                                           boolean createConsumer, String messageSelector, JmsClientIdWrapper clientIdWrapper, String durableSubscriptionName ) throws NamingException, JMSException
    {
        log.info( "Creating JmsConnection using manual configuration {}, additional properties: {}", configuration,
                additionalProperties );

        Context context = getJndiContext( configuration, additionalProperties );
        log.debug( "JNDI context created" );

        ConnectionFactory connectionFactory = getConnectionFactory( configuration, context );
        log.debug( "Connection Factory found" );

        // Once the connection exists, any failure below closes it and the JNDI context again,
        // unless the connection has already been handed to a tracked BareJmsConnection.
        Connection connection = createInnerConnection( connectionFactory, configuration );
        // After the BareJmsConnection is in the list, release() owns closing it, so the catch
        // block must not close it a second time.
        boolean tracked = false;
        try
        {
        String receiveDestinationName = expand( configuration.getReceiveDestinationJndiName() );

        boolean isDefault = false;
        // The JMS rule that a client id must be set before any other use of the connection is why
        // this runs before the session is created. Example: the wrapper's id is empty and the
        // receive name resolves to a Topic, so the default id is used and isDefault is true; for a
        // queue with an empty id, setClientId receives the empty id and does nothing.
        if( clientIdWrapper != null )
        {
            String clientId = clientIdWrapper.getClientId();
            // This looks up the receive name in JNDI a first time, separate from the lookup done
            // later for the consumer.
            if( isTopicJndiName( context, receiveDestinationName ) && StringUtils.isNullOrEmpty( clientId ) )
            {
                clientId = clientIdWrapper.getDefaultClientId();
                isDefault = true;
            }
            setClientId( connection, clientId, isDefault );
        }
        log.debug( "Connection created" );

        Session session = createJmsSession( connection, configuration );
        log.debug( "Session created" );

        // Initialise Consumer
        ManualMessageConsumerProvider messageConsumerProvider = null;
        Destination receiveDestination = null;
        if( createConsumer )
        {
            log.debug( "Expanded Receive destination JNDI name: {}", receiveDestinationName );
            // A null, empty or "-" receive name means no consumer is created, even when
            // createConsumer is true.
            if( StringUtils.hasContent( receiveDestinationName ) && isDestinationNotEmpty( receiveDestinationName ) )
            {
                receiveDestination = getDestination( context, session, receiveDestinationName );

                messageConsumerProvider =
                        new ManualMessageConsumerProvider( jmsModelItem, session, receiveDestination,
                                receiveDestinationName, durableSubscriptionName, messageSelector );
                log.debug( "Consumer created" );
            }
        }
        // Initialise Producer
        String sendDestinationName = expand( configuration.getSendDestinationJndiName() );
        log.debug( "Expanded Send destination JNDI name: {}", sendDestinationName );
        MessageProducer producer = null;
        // The producer does not depend on createConsumer; it is created whenever a usable send
        // name is present.
        if( StringUtils.hasContent( sendDestinationName ) && isDestinationNotEmpty( sendDestinationName ) )
        {
            Destination sendDestination = getDestination( context, session, sendDestinationName );
            producer = session.createProducer( sendDestination );
            log.debug( "Producer created" );
        }

        BareJmsConnection bareJmsConnection =
                new BareJmsConnection( context, connection, session, messageConsumerProvider, producer, this );
        // The receive destination, which is null if no consumer was created, becomes the default
        // reply-to destination.
        bareJmsConnection.setDefaultReplyToDestination( receiveDestination );
        connections.add( bareJmsConnection );
        tracked = true;

        // start() comes after tracking, so if it throws, the connection stays in the list for
        // release() to close rather than being closed in the catch block.
        connection.start();
        log.debug( "Connection started" );

        return bareJmsConnection;
        }
        catch( NamingException | JMSException | RuntimeException e )
        {
            if( !tracked )
            {
                closeQuietly( connection, context );
            }
            // Rethrows the original exception unchanged; the precise multi-catch keeps the
            // declared NamingException and JMSException.
            throw e;
        }
    }

    /**
     * Each close has its own try block, so a failure closing the connection still lets the context
     * close; null arguments are skipped and failures are only logged at debug level.
     */
    private void closeQuietly( Connection connection, Context context )
    {
        try
        {
            if( connection != null )
            {
                connection.close();
            }
        }
        catch( Exception e )
        {
            log.debug( "Could not close JMS connection", e );
        }
        try
        {
            if( context != null )
            {
                context.close();
            }
        }
        catch( Exception e )
        {
            log.debug( "Could not close JNDI context", e );
        }
    }

    /**
     * A null or empty id leaves the connection without a client id. IllegalStateException is
     * raised by JMS when an id can no longer be set; it is swallowed only for default ids and
     * rethrown for ids the caller supplied.
     */
    private void setClientId( Connection connection, String clientId, boolean isDefault ) throws JMSException
    {
        if( StringUtils.hasContent( clientId ) )
        {
            try
            {
                connection.setClientID( clientId );
            }
            catch( javax.jms.IllegalStateException e )
            {
                // a default client id that cannot be set is ignored
                if( !isDefault )
                {
                    throw e;
                }
            }

        }
    }


    /**
     * A session producer is called with (connection, configuration). Otherwise the session is
     * non-transacted and uses DUPS_OK_ACKNOWLEDGE, which lets the provider acknowledge lazily at
     * the cost of possible duplicate deliveries.
     */
    private Session createJmsSession( Connection connection, JmsConnectionConfiguration configuration )
            throws JMSException
    {
        if( jmsModelItem.getSessionProducer() != null )
        {
            return ( Session ) jmsModelItem.getSessionProducer().call( new Object[] { connection, configuration } );
        }
        else
        {
            return connection.createSession( false, Session.DUPS_OK_ACKNOWLEDGE );
        }
    }

    /**
     * A connection producer is called with (factory, configuration). Otherwise stored credentials
     * are used when the configuration has any, and an anonymous connection is opened when it has
     * none.
     */
    private Connection createInnerConnection( ConnectionFactory connectionFactory,
                                              JmsConnectionConfiguration configuration ) throws JMSException
    {
        if( jmsModelItem.getConnectionProducer() != null )
        {
            return ( Connection ) jmsModelItem.getConnectionProducer()
                    .call( new Object[] { connectionFactory, configuration } );
        }
        else
        {
            if( configuration.hasCredentials() )
            {
                log.debug( "Connecting with user name '{}'", configuration.getUserName() );
                return connectionFactory.createConnection( configuration.getUserName(), configuration.getPassword() );
            }
            else
            {
                log.debug( "Connecting anonymously" );
                return connectionFactory.createConnection();
            }
        }
    }

    /**
     * A destination producer is called with (context, jndiName, session); without one, the name is
     * looked up in JNDI, and the cast fails if something other than a Destination is bound there.
     */
    Destination getDestination( Context context, Session session, String jndiName ) throws NamingException
    {
        if( jmsModelItem.getDestinationProducer() == null )
        {
            return ( Destination ) context.lookup( jndiName );
        }
        else
        {
            return ( Destination ) jmsModelItem.getDestinationProducer()
                    .call( new Object[] { context, jndiName, session } );
        }
    }

    /**
     * An object that implements both Topic and Queue is not counted as a topic.
     */
    public static boolean isTopicDestination( Destination destination )
    {
        return destination instanceof Topic && !( destination instanceof Queue );
    }

    public void testConnection( ManualJmsConfiguration configuration, Properties additionalProperties )
            throws NamingException, JMSException
    {
        // If creating the context itself fails, nothing is open yet and the exception propagates
        // without cleanup.
        Context context = getJndiContext( configuration, additionalProperties );
        Connection connection = null;
        try
        {
            ConnectionFactory connectionFactory = getConnectionFactory( configuration, context );
            // Only checks that a connection can be opened. The connection is neither started nor
            // tracked, and it is closed again here together with the JNDI context.
            connection = createInnerConnection( connectionFactory, configuration );
        }
        finally
        {
            closeQuietly( connection, context );
        }
    }

    private Context getJndiContext( JmsConnectionConfiguration configuration, Properties additionalProperties )
            throws NamingException
    {
        // A context producer is called with (configuration, additionalProperties) and fully
        // replaces the property-based InitialContext below.
        Closure<Context> contextProducer = jmsModelItem.getContextProducer();
        if( contextProducer == null )
        {
            Properties props = new Properties();
            props.setProperty( Context.INITIAL_CONTEXT_FACTORY, expand( configuration.getInitialContextFactoryClass() ) );
            props.setProperty( Context.PROVIDER_URL, expand( configuration.getProviderUrl() ) );
            // Any additional properties are copied last, so they override the factory class and
            // provider URL set above. A null value is skipped.
            if( additionalProperties != null )
            {
                props.putAll( additionalProperties ); // (this may override the above properties)
            }
            return new InitialContext( props );
        }
        else
        {
            return ( Context ) jmsModelItem.getContextProducer().call( new Object[] { configuration, additionalProperties } );
        }

    }

    /**
     * A factory producer receives only the context. Without one, the expanded connection factory
     * name is looked up in JNDI.
     */
    private ConnectionFactory getConnectionFactory( JmsConnectionConfiguration configuration, Context context )
            throws NamingException
    {
        if( jmsModelItem.getConnectionFactoryProducer() == null )
        {
            return ( ConnectionFactory ) context.lookup( expand( configuration.getConnectionFactoryJndiName() ) );
        }
        else
        {
            return ( ConnectionFactory ) jmsModelItem.getConnectionFactoryProducer().call( context );
        }

    }

    /**
     * Expands property expressions against the producer's project, so the JNDI names, factory
     * class and provider URL can refer to project properties.
     */
    private String expand( String stringToExpand )
    {
        return PropertyExpander.expandProperties( jmsModelItem.getProject(), stringToExpand );

    }

    /**
     * creates a JMS connection based on the parameters in an {@link com.eviware.soapui.impl.wsdl.submit.transports.jms.JMSEndpoint}
     */
    public JmsConnection createConnection( JMSEndpoint endpoint )
    {
        // Only a NamingException from the Hermes lookup reaches this catch; it shows the Hermes
        // configuration error and returns null. The delegate returns null for a null endpoint or
        // any other failure, so callers must handle null.
        try
        {
            return createConnection( endpoint, null, null, null, null, null );
        }
        catch( NamingException e )
        {
            HermesUtils.showHermesConfigurationError();
            return null;
        }
    }

    /**
     * creates a JMS connection based on the parameters in an {@link com.eviware.soapui.impl.wsdl.submit.transports.jms.JMSEndpoint}
     *
     * @throws javax.naming.NamingException
     */
    public JmsConnection createConnection( JMSEndpoint endpoint, String username, String password,
                                           JmsClientIdWrapper clientIdWrapper, String messageSelector, String durableSubscriptionName ) throws NamingException
    {
        // A null endpoint yields null rather than an exception.
        if( endpoint == null )
        {
            return null;
        }
        // Unlike the manual path, the default id is used whenever the wrapper's id is null or
        // empty, whatever the destination types; for example, an empty id with a queue endpoint
        // still gets the default id.
        String clientId = null;
        if( clientIdWrapper != null )
        {
            clientId = clientIdWrapper.getClientId();
            if( StringUtils.isNullOrEmpty( clientId ) )
            {
                clientId = clientIdWrapper.getDefaultClientId();
            }
        }
        // The Hermes session is looked up by the endpoint's session name, and the holder is told
        // whether either direction uses a topic.
        final JMSConnectionHolder connectionHolder = getJmsConnectionHolderFor( endpoint, clientId );
        try
        {
            // Username and password may be null, as they are when called from the single-argument
            // overload.
            connectionHolder.createConnection( username, password );
            Session currentSession = connectionHolder.getSession();

            String receiverName = endpoint.getReceive();
            HermesMessageConsumerProvider messageConsumerProvider = null;
            // Only "-" is treated as no receiver here; there is no separate content check as on
            // the manual path.
            if( isDestinationNotEmpty( receiverName ) )
            {
                messageConsumerProvider =
                        new HermesMessageConsumerProvider( connectionHolder, endpoint, receiverName, clientId, durableSubscriptionName, messageSelector );
            }

            String senderName = endpoint.getSend();
            MessageProducer producer = null;
            if( isDestinationNotEmpty( senderName ) )
            {
                // The endpoint's send type decides whether the holder resolves the name as a topic
                // or as a queue.
                final Destination sender = endpoint.getSendType() == JMSEndpoint.DestinationType.TOPIC ?
                        connectionHolder.getTopic( senderName ) :
                        connectionHolder.getQueue( senderName );

                producer = currentSession.createProducer( sender );
            }

            final JmsLiveConnection liveConnection =
                    new JmsLiveConnection( producer, messageConsumerProvider, connectionHolder, endpoint, currentSession );
            connections.add( liveConnection );
            return liveConnection;
        }
        catch( Exception e )
        {
            // Any failure after the holder exists is logged, the holder's resources are closed,
            // and null is returned; so the declared NamingException can only come from the Hermes
            // lookup.
            Logging.logError( e, "Unable to create connection" );
            connectionHolder.closeAll();
            return null;
        }
    }

    /**
     * "-" is the marker for no destination. Objects.equals makes a null name count as not empty,
     * so callers that must reject null check hasContent as well.
     */
    private boolean isDestinationNotEmpty( String destination )
    {
        return !Objects.equals( destination, "-" );
    }

    private JMSConnectionHolder getJmsConnectionHolderFor( JMSEndpoint endpoint, String clientId ) throws NamingException
    {
        final Hermes hermes = HermesUtils.getHermes( jmsModelItem.getProject(), endpoint.getSessionName() );
        return new JMSConnectionHolder( endpoint, hermes, hasTopicDestinations( endpoint ), clientId );
    }

    /**
     * True when either the send or the receive side uses a topic.
     */
    private boolean hasTopicDestinations( JMSEndpoint endpoint )
    {
        if( JMSEndpoint.DestinationType.TOPIC == endpoint.getSendType() ||
                JMSEndpoint.DestinationType.TOPIC == endpoint.getReceiveType() )
        {
            return true;
        }
        return false;
    }

    /**
     * Null, empty and "-" names are not looked up and count as not a topic. A missing name throws
     * NamingException, and a bound object that is not a Destination fails the cast.
     */
    protected boolean isTopicJndiName( Context context, String jndiName ) throws NamingException
    {
        if( StringUtils.hasContent( jndiName ) && isDestinationNotEmpty( jndiName ) )
        {
            Destination destination = ( Destination ) context.lookup( jndiName );
            return isTopicDestination( destination );
        }
        else
        {
            return false;
        }
    }

    @Override
    public void release()
    {
        // The manager is marked closed before its connections are released.
        closed = true;
        // Holding the list's own lock blocks concurrent additions through the synchronized list
        // while every connection is released and the list is emptied.
        synchronized( connections )
        {
            for( JmsConnection conn : connections )
            {
                conn.release();
            }
            connections.clear();
        }
    }

    public List<JmsConnection> getConnections()
    {
        // Returns an immutable snapshot, so later additions or a release() do not change what the
        // caller holds.
        return ImmutableList.copyOf( connections );
    }

}
