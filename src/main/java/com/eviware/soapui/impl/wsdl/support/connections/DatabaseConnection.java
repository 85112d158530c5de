package com.eviware.soapui.impl.wsdl.support.connections;

import com.eviware.soapui.support.jdbc.JdbcUtils;
import com.eviware.soapui.config.DatabaseConnectionConfig;
import com.eviware.soapui.impl.wsdl.support.DatabaseConnectionPropertiesHolder;

import java.util.Properties;

/**
 * A named database connection of a project or an environment: driver, connection string,
 * password and extra properties.
 */
public class DatabaseConnection {
    private final DatabaseConnectionConfig config;
    private final DatabaseConnectionPropertiesHolder connectionProperties;

    public DatabaseConnection(DatabaseConnectionConfig config) {
        this.config = config;
        // A config without a properties element gets an empty one here, so the holder never wraps
        // null.
        connectionProperties = new DatabaseConnectionPropertiesHolder(
                config.getProperties() == null ? config.addNewProperties() : config.getProperties());
    }

    public String getName() {
        return config.getName();
    }

    public String getDriver() {
        return config.getDriver();
    }

    public void setDriver(String driver) {
        config.setDriver(driver);
    }

    public void setConnectionString(String connectionString) {
        config.setConnectionString(connectionString);
    }

    public void setPassword(String password) {
        config.setPassword(password);
    }

    /**
     * Whether the connection string takes the password in its place holder.
     */
    public static boolean isNeededPassword(String connectionString) {
        // A null connection string needs no password. Otherwise one is needed only when the string
        // holds JdbcUtils.PASS_TEMPLATE.
        return connectionString != null && connectionString.contains(JdbcUtils.PASS_TEMPLATE);
    }

    public String getConnectionString() {
        return config.getConnectionString();
    }

    public String getPassword() {
        return config.getPassword();
    }

    public DatabaseConnectionPropertiesHolder getConnectionProperties() {
        return connectionProperties;
    }

    public Properties getJdbcConnectionProperties() {
        return connectionProperties.getJdbcConnectionProperties();
    }
}
