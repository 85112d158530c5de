package com.eviware.soapui.ready.jms;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

/**
 * A JMS connection configuration of its own values; toString writes them as properties text that
 * fromPropertiesString reads back.
 */
public class ManualJmsConfiguration implements JmsConnectionConfiguration {
    /**
     * These keys are the names in the properties text; renaming one leaves that value null when
     * older texts are read.
     */
    private static final String CONNECTOR_LABEL = "ConnectorLabel";
    private static final String INITIAL_CONTEXT_FACTORY = "InitialContextFactory";
    private static final String PROVIDER_URL = "ProviderUrl";
    private static final String CONNECTION_FACTORY = "ConnectionFactory";
    private static final String RECEIVE_DESTINATION = "ReceiveDestinationJndiName";
    private static final String SEND_DESTINATION = "SendDestinationJndiName";
    private static final String USER_NAME = "UserName";
    private static final String PASSWORD = "Password";

    private String connectorLabel;
    private String initialContextFactoryClass;
    private String providerUrl;
    private String connectionFactoryJndiName;
    private String receiveDestinationJndiName;
    private String sendDestinationJndiName;
    private String userName;
    private String password;

    /**
     * All values start null, and toString then writes nothing for them.
     */
    public ManualJmsConfiguration() {
    }

    /**
     * Copies each value of the other configuration; a null source throws NullPointerException.
     */
    public ManualJmsConfiguration(JmsConnectionConfiguration source) {
        connectorLabel = source.getConnectorLabel();
        initialContextFactoryClass = source.getInitialContextFactoryClass();
        providerUrl = source.getProviderUrl();
        connectionFactoryJndiName = source.getConnectionFactoryJndiName();
        receiveDestinationJndiName = source.getReceiveDestinationJndiName();
        sendDestinationJndiName = source.getSendDestinationJndiName();
        userName = source.getUserName();
        password = source.getPassword();
    }

    /**
     * Keys missing from the text leave their values null; a null text throws NullPointerException
     * from StringReader.
     */
    public static ManualJmsConfiguration fromPropertiesString(String text) throws IOException {
        Properties properties = new Properties();
        // Properties.load undoes the escaping of append: backslash and n become a line break, two
        // backslashes become one.
        properties.load(new StringReader(text));
        ManualJmsConfiguration configuration = new ManualJmsConfiguration();
        configuration.connectorLabel = properties.getProperty(CONNECTOR_LABEL);
        configuration.initialContextFactoryClass = properties.getProperty(INITIAL_CONTEXT_FACTORY);
        configuration.providerUrl = properties.getProperty(PROVIDER_URL);
        configuration.connectionFactoryJndiName = properties.getProperty(CONNECTION_FACTORY);
        configuration.receiveDestinationJndiName = properties.getProperty(RECEIVE_DESTINATION);
        configuration.sendDestinationJndiName = properties.getProperty(SEND_DESTINATION);
        configuration.userName = properties.getProperty(USER_NAME);
        configuration.password = properties.getProperty(PASSWORD);
        return configuration;
    }

    @Override
    public String toString() {
        // Only non-null values are written, one key=value line each, in a fixed order; a value
        // with a line break still takes one line.
        StringBuilder text = new StringBuilder();
        append(text, CONNECTOR_LABEL, connectorLabel);
        append(text, INITIAL_CONTEXT_FACTORY, initialContextFactoryClass);
        append(text, PROVIDER_URL, providerUrl);
        append(text, CONNECTION_FACTORY, connectionFactoryJndiName);
        append(text, RECEIVE_DESTINATION, receiveDestinationJndiName);
        append(text, SEND_DESTINATION, sendDestinationJndiName);
        append(text, USER_NAME, userName);
        append(text, PASSWORD, password);
        return text.toString();
    }

    private static void append(StringBuilder text, String key, String value) {
        if (value != null) {
            // Backslashes are doubled before line breaks are escaped; the other order turns a
            // break into three characters, backslash, backslash and n, which read back as a
            // backslash and n instead of a break.
            text.append(key).append('=').append(value.replace("\\", "\\\\").replace("\n", "\\n")).append('\n');
        }
    }

    @Override
    public String getConnectorLabel() {
        return connectorLabel;
    }

    @Override
    public void setConnectorLabel(String connectorLabel) {
        this.connectorLabel = connectorLabel;
    }

    @Override
    public String getInitialContextFactoryClass() {
        return initialContextFactoryClass;
    }

    @Override
    public void setInitialContextFactoryClass(String initialContextFactoryClass) {
        this.initialContextFactoryClass = initialContextFactoryClass;
    }

    @Override
    public String getProviderUrl() {
        return providerUrl;
    }

    @Override
    public void setProviderUrl(String providerUrl) {
        this.providerUrl = providerUrl;
    }

    @Override
    public String getConnectionFactoryJndiName() {
        return connectionFactoryJndiName;
    }

    @Override
    public void setConnectionFactoryJndiName(String connectionFactoryJndiName) {
        this.connectionFactoryJndiName = connectionFactoryJndiName;
    }

    @Override
    public String getReceiveDestinationJndiName() {
        return receiveDestinationJndiName;
    }

    @Override
    public void setReceiveDestinationJndiName(String receiveDestinationJndiName) {
        this.receiveDestinationJndiName = receiveDestinationJndiName;
    }

    @Override
    public String getSendDestinationJndiName() {
        return sendDestinationJndiName;
    }

    @Override
    public void setSendDestinationJndiName(String sendDestinationJndiName) {
        this.sendDestinationJndiName = sendDestinationJndiName;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }
}
