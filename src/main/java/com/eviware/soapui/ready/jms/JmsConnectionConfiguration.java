package com.eviware.soapui.ready.jms;

import com.eviware.soapui.support.StringUtils;

import java.util.Objects;

/**
 * Where a JMS connection is made through JNDI: the context factory and provider URL, the JNDI
 * names of the connection factory and of the receive and send destinations ("-" for none), and
 * the credentials.
 */
public interface JmsConnectionConfiguration {

    String getConnectorLabel();

    void setConnectorLabel(String connectorLabel);

    String getInitialContextFactoryClass();

    void setInitialContextFactoryClass(String initialContextFactoryClass);

    String getProviderUrl();

    void setProviderUrl(String providerUrl);

    String getConnectionFactoryJndiName();

    void setConnectionFactoryJndiName(String connectionFactoryJndiName);

    /**
     * No receive destination is written as "-", and isIdenticalTo compares the text as it is, so
     * "-" and null differ.
     */
    String getReceiveDestinationJndiName();

    void setReceiveDestinationJndiName(String receiveDestinationJndiName);

    String getSendDestinationJndiName();

    void setSendDestinationJndiName(String sendDestinationJndiName);

    String getUserName();

    void setUserName(String userName);

    String getPassword();

    void setPassword(String password);

    /**
     * A user name makes a connection with credentials; the password may be empty.
     */
    default boolean hasCredentials() {
        // Only the user name decides; a null or empty password still counts as having credentials.
        return StringUtils.hasContent(getUserName());
    }

    /**
     * True when the other configuration connects in the same way to the same destinations.
     */
    default boolean isIdenticalTo(JmsConnectionConfiguration other) {
        // Compares all eight values, label and password included; null equals null, and a null
        // other is never identical.
        return other != null
                && Objects.equals(getConnectorLabel(), other.getConnectorLabel())
                && Objects.equals(getInitialContextFactoryClass(), other.getInitialContextFactoryClass())
                && Objects.equals(getProviderUrl(), other.getProviderUrl())
                && Objects.equals(getConnectionFactoryJndiName(), other.getConnectionFactoryJndiName())
                && Objects.equals(getReceiveDestinationJndiName(), other.getReceiveDestinationJndiName())
                && Objects.equals(getSendDestinationJndiName(), other.getSendDestinationJndiName())
                && Objects.equals(getUserName(), other.getUserName())
                && Objects.equals(getPassword(), other.getPassword());
    }
}
