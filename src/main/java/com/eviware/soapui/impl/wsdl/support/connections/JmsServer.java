package com.eviware.soapui.impl.wsdl.support.connections;

import com.eviware.soapui.ready.jms.JmsConnectionConfiguration;
import com.eviware.soapui.ready.jms.ManualJmsConfiguration;

import java.util.Properties;

/**
 * A JMS server of a project or environment: the connection settings that the JMS routes naming it
 * share, with the extra JNDI properties of its context.
 */
public class JmsServer {
    private final String name;
    private final JmsConnectionConfiguration configuration;
    private final Properties extraProperties;

    /**
     * Keeps the given configuration and properties objects themselves, so later changes to them
     * show through the getters.
     */
    public JmsServer(String name, JmsConnectionConfiguration configuration, Properties extraProperties) {
        this.name = name;
        this.configuration = configuration;
        this.extraProperties = extraProperties;
    }

    public String getName() {
        return name;
    }

    public String getConnectorLabel() {
        return configuration.getConnectorLabel();
    }

    public String getInitialContextFactory() {
        return configuration.getInitialContextFactoryClass();
    }

    public String getProviderUrl() {
        return configuration.getProviderUrl();
    }

    public String getConnectionFactory() {
        return configuration.getConnectionFactoryJndiName();
    }

    public String getUsername() {
        return configuration.getUserName();
    }

    public String getPassword() {
        return configuration.getPassword();
    }

    public Properties getExtraProperties() {
        return extraProperties;
    }

    /**
     * Each call builds a new ManualJmsConfiguration from the one shared configuration.
     */
    public ManualJmsConfiguration createManualJmsConfiguration() {
        return new ManualJmsConfiguration(configuration);
    }
}
