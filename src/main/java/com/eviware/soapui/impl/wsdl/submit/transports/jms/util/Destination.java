package com.eviware.soapui.impl.wsdl.submit.transports.jms.util;

import com.eviware.soapui.impl.wsdl.submit.transports.jms.JMSEndpoint;

/**
 * A queue or topic of a Hermes session; its text is the form that JMS endpoints use.
 */
public class Destination {
    private final String name;
    private final JMSEndpoint.DestinationType destinationType;

    public Destination(String name, JMSEndpoint.DestinationType destinationType) {
        this.name = name;
        this.destinationType = destinationType;
    }

    public String getName() {
        return name;
    }

    public JMSEndpoint.DestinationType getDestinationType() {
        return destinationType;
    }

    @Override
    public String toString() {
        // The prefixed form that JMSEndpoint parses back: "orders" as a queue gives
        // "queue_orders", which reads back as name "orders" and type QUEUE.
        return destinationType.getPrefix() + name;
    }
}
