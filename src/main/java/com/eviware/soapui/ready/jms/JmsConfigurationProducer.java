package com.eviware.soapui.ready.jms;

import com.eviware.soapui.impl.wsdl.WsdlProject;

import groovy.lang.Closure;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.naming.Context;

/**
 * The owner of JMS connections (a JMS virtual service): its project, for property expansion and
 * Hermes sessions, and the optional Groovy closures that replace each step of making a connection.
 * A null closure leaves the step to the JMS and JNDI APIs.
 */
public interface JmsConfigurationProducer {

    WsdlProject getProject();

    /**
     * Declared in the order a JMS connection is built: JNDI context, connection factory,
     * connection, session, destination, consumer.
     */
    Closure<Context> getContextProducer();

    Closure<ConnectionFactory> getConnectionFactoryProducer();

    Closure<Connection> getConnectionProducer();

    Closure<Session> getSessionProducer();

    Closure<Destination> getDestinationProducer();

    Closure<MessageConsumer> getMessageConsumerProducer();
}
