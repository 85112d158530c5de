/*
 * Connection settings that prefer a JMS server's values and fall back to another configuration.
 * The label, context factory, provider URL, connection factory, user name and password come from
 * the server when one is set, and otherwise from the fallback. The send and receive destination
 * names always come from the fallback. Every setter writes only to the fallback, so while a server
 * is set, the matching server-backed getter does not return the value just set.
 */
package com.welvitro.servicev.core.model.impl.jms;

import com.eviware.soapui.impl.wsdl.support.connections.JmsServer;
import com.eviware.soapui.ready.jms.JmsConnectionConfiguration;
import com.eviware.soapui.ready.jms.ManualJmsConfiguration;
import com.sun.istack.internal.Nullable;

public class JmsServerBackedJmsConfiguration implements JmsConnectionConfiguration {

    private final JmsServer jmsServer;
    private final JmsConnectionConfiguration fallbackConfiguration;

    /**
     * Keeps the source's server and builds the fallback as a new ManualJmsConfiguration from the
     * source itself.
     */
    public JmsServerBackedJmsConfiguration(JmsServerBackedJmsConfiguration source) {
        this.jmsServer = source.getJmsServer();
        this.fallbackConfiguration = new ManualJmsConfiguration(source);
    }

    /**
     * The server may be null, and then every getter uses the fallback; the fallback must not be
     * null, because every method except getJmsServer uses it.
     */
    public JmsServerBackedJmsConfiguration(@Nullable JmsServer jmsServer, JmsConnectionConfiguration fallbackConfiguration) {
        this.jmsServer = jmsServer;
        this.fallbackConfiguration = fallbackConfiguration;
    }

    public JmsServer getJmsServer() {
        return jmsServer;
    }

    @Override
    public String toString() {
        // Only the fallback's text is produced, so the server's values are not part of this
        // string.
        return fallbackConfiguration.toString();
    }

    @Override
    public String getConnectorLabel() {
        if (jmsServer != null) {
            return jmsServer.getConnectorLabel();
        } else {
            return fallbackConfiguration.getConnectorLabel();
        }
    }

    @Override
    public void setConnectorLabel(String connectorLabel) {
        // Applies only to the fallback, and getConnectorLabel ignores it while a server is set.
        fallbackConfiguration.setConnectorLabel(connectorLabel);
    }

    @Override
    public String getInitialContextFactoryClass() {
        if (jmsServer != null) {
            return jmsServer.getInitialContextFactory();
        } else {
            return fallbackConfiguration.getInitialContextFactoryClass();
        }
    }

    @Override
    public void setInitialContextFactoryClass(String initialContextFactoryClass) {
        fallbackConfiguration.setInitialContextFactoryClass(initialContextFactoryClass);
    }

    @Override
    public String getProviderUrl() {
        if (jmsServer != null) {
            return jmsServer.getProviderUrl();
        } else {
            return fallbackConfiguration.getProviderUrl();
        }
    }

    @Override
    public void setProviderUrl(String providerUrl) {
        fallbackConfiguration.setProviderUrl(providerUrl);
    }

    @Override
    public String getConnectionFactoryJndiName() {
        if (jmsServer != null) {
            return jmsServer.getConnectionFactory();
        } else {
            return fallbackConfiguration.getConnectionFactoryJndiName();
        }
    }

    @Override
    public void setConnectionFactoryJndiName(String connectionFactoryJndiName) {
        fallbackConfiguration.setConnectionFactoryJndiName(connectionFactoryJndiName);
    }

    @Override
    public String getReceiveDestinationJndiName() {
        // The server supplies no destination names, so they are always read from the fallback.
        return fallbackConfiguration.getReceiveDestinationJndiName();
    }

    @Override
    public void setReceiveDestinationJndiName(String receiveDestinationJndiName) {
        fallbackConfiguration.setReceiveDestinationJndiName(receiveDestinationJndiName);
    }

    @Override
    public String getSendDestinationJndiName() {
        return fallbackConfiguration.getSendDestinationJndiName();
    }

    @Override
    public void setSendDestinationJndiName(String sendDestinationJndiName) {
        fallbackConfiguration.setSendDestinationJndiName(sendDestinationJndiName);
    }

    @Override
    public String getUserName() {
        if (jmsServer != null) {
            return jmsServer.getUsername();
        } else {
            return fallbackConfiguration.getUserName();
        }
    }

    @Override
    public void setUserName(String userName) {
        fallbackConfiguration.setUserName(userName);
    }

    @Override
    public String getPassword() {
        if (jmsServer != null) {
            return jmsServer.getPassword();
        } else {
            return fallbackConfiguration.getPassword();
        }
    }

    @Override
    public void setPassword(String password) {
        fallbackConfiguration.setPassword(password);
    }
}
