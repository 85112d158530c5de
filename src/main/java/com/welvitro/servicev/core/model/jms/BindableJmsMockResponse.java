package com.welvitro.servicev.core.model.jms;

import com.eviware.soapui.impl.wsdl.submit.transports.jms.JMSEndpoint;
import com.welvitro.servicev.core.model.impl.jms.JmsMessageType;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The settings of a JMS response as a bean whose changes are told to its listeners: the message
 * type and content, where it is sent (the incoming reply-to, a Hermes endpoint or a manual
 * destination), the reply-to it names and its correlation id.
 */
public class BindableJmsMockResponse {
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private String messageAsString;
    private JmsMessageType type;
    private JMSEndpoint destination;
    private JMSEndpoint replyTo;
    private String correlationId;
    private String manualDestination;
    private boolean useIncomingReplyTo;

    /**
     * Adding the same listener twice makes it hear each change twice. Each remove takes away one
     * of those additions.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }

    public String getMessageAsString() {
        return messageAsString;
    }

    public void setMessageAsString(String messageAsString) {
        // The field is set before the event fires, so a listener that reads the getter sees the
        // new value.
        String old = this.messageAsString;
        this.messageAsString = messageAsString;
        // The event names match the getters. Listeners that filter by name stop hearing a property
        // whose name changes here.
        changes.firePropertyChange("messageAsString", old, messageAsString);
    }

    public JmsMessageType getType() {
        return type;
    }

    public void setType(JmsMessageType type) {
        JmsMessageType old = this.type;
        this.type = type;
        changes.firePropertyChange("type", old, type);
    }

    public JMSEndpoint getDestination() {
        return destination;
    }

    public void setDestination(JMSEndpoint destination) {
        JMSEndpoint old = this.destination;
        this.destination = destination;
        changes.firePropertyChange("destination", old, destination);
    }

    public JMSEndpoint getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(JMSEndpoint replyTo) {
        JMSEndpoint old = this.replyTo;
        this.replyTo = replyTo;
        changes.firePropertyChange("replyTo", old, replyTo);
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String correlationId) {
        String old = this.correlationId;
        this.correlationId = correlationId;
        changes.firePropertyChange("correlationId", old, correlationId);
    }

    public String getManualDestination() {
        return manualDestination;
    }

    public void setManualDestination(String manualDestination) {
        String old = this.manualDestination;
        this.manualDestination = manualDestination;
        changes.firePropertyChange("manualDestination", old, manualDestination);
    }

    public boolean isUseIncomingReplyTo() {
        return useIncomingReplyTo;
    }

    /**
     * For a boolean, an event fires only when the value really flips.
     */
    public void setUseIncomingReplyTo(boolean useIncomingReplyTo) {
        boolean old = this.useIncomingReplyTo;
        this.useIncomingReplyTo = useIncomingReplyTo;
        changes.firePropertyChange("useIncomingReplyTo", old, useIncomingReplyTo);
    }
}
