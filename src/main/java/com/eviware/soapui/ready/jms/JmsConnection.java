/*
 * Common view of a JMS connection that can be released: its session, optional consumer and
 * producer, queue and topic lookup, and the destination replies default to.
 */
package com.eviware.soapui.ready.jms;

import com.eviware.soapui.model.Releasable;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.Topic;
import javax.naming.NamingException;

public interface JmsConnection extends Releasable {
    Session getSession();

    MessageConsumer getConsumer();

    MessageProducer getProducer();

    /**
     * Either implementation may return null when there is no receive destination.
     */
    Destination getDefaultReplyToDestination() throws JMSException, NamingException;

    Queue getQueue(String name) throws NamingException, JMSException;

    Topic getTopic(String name) throws NamingException, JMSException;
}
