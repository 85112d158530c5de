package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.PropertyConfig;

import java.util.Properties;

/**
 * The extra JDBC properties of a connection, kept in its config element.
 */
public class DatabaseConnectionPropertiesHolder {
    private final PropertiesTypeConfig config;

    public DatabaseConnectionPropertiesHolder(PropertiesTypeConfig config) {
        this.config = config;
    }

    /**
     * Replaces the properties with a copy of the other holder's.
     */
    public void updateFromPropertiesHolder(DatabaseConnectionPropertiesHolder other) {
        // Null and the holder itself are ignored. Otherwise the other holder's properties replace
        // these entirely.
        if (other != null && other != this) {
            config.set(other.config.copy());
        }
    }

    /**
     * The properties as the JDBC driver takes them.
     */
    public Properties getJdbcConnectionProperties() {
        Properties properties = new Properties();
        for (PropertyConfig property : config.getPropertyList()) {
            // A null value becomes "", since Properties rejects null values.
            properties.setProperty(property.getName(), property.getValue() == null ? "" : property.getValue());
        }
        return properties;
    }
}
