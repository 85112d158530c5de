package com.eviware.soapui.support.jdbc;

import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.StringUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens JDBC connections from a driver class, a connection string and a password, each expanded
 * in the context first.
 */
public class JdbcUtils {
    public static final String PASS_TEMPLATE = "PASS_VALUE";

    /**
     * The password replaces PASS_VALUE in the connection string; without that placeholder it is
     * handed to the driver as the "password" property.
     */
    public static Connection initConnection(PropertyExpansionContext context, String driver, String connectionString,
                                            String password, Properties connectionProperties) throws SoapUIException, SQLException {
        // Only a null or empty string is rejected; a blank one reaches the driver as an empty
        // string after trimming.
        if (StringUtils.isNullOrEmpty(connectionString)) {
            throw new SoapUIException("Connection string not set");
        }
        // Without a driver class, Class.forName is skipped and DriverManager picks a driver from
        // those already loaded.
        String drvr = StringUtils.hasContent(driver) ? context.expand(driver).trim() : null;
        String connStr = context.expand(connectionString).trim();
        String pass = StringUtils.hasContent(password) ? context.expand(password).trim() : null;
        if (drvr != null) {
            try {
                Class.forName(drvr);
            } catch (ClassNotFoundException e) {
                throw new SoapUIException("Failed to load the JDBC driver [" + drvr + "]", e);
            }
        }
        Properties properties = new Properties();
        if (connectionProperties != null) {
            for (String name : connectionProperties.stringPropertyNames()) {
                // Each value is expanded; the property names are kept as given.
                properties.setProperty(name, context.expand(connectionProperties.getProperty(name)));
            }
        }
        if (pass != null) {
            if (connStr.contains(PASS_TEMPLATE)) {
                // Every occurrence of PASS_VALUE is replaced, so the password lands wherever the
                // string names it.
                connStr = connStr.replace(PASS_TEMPLATE, pass);
            } else {
                // This overrides a "password" entry given among the connection properties.
                properties.setProperty("password", pass);
            }
        }
        return DriverManager.getConnection(connStr, properties);
    }
}
