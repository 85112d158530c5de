package com.eviware.soapui.impl.wsdl.support.connections;

import com.eviware.soapui.config.DatabaseConnectionConfig;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.jdbc.JdbcUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The database connections of a project or of one of its environments.
 */
public class DefaultDatabaseConnectionContainer {
    public static final String NONE = "<None>";
    public static final String CREATE_NEW = "<Create New>";
    /**
     * Matches a trailing " (name)" whose name holds no parentheses. For example, "Orders (Test)"
     * becomes "Orders", and only that last suffix is removed.
     */
    private static final Pattern ENVIRONMENT_SUFFIX = Pattern.compile(" \\(([^()]*)\\)$");
    private final List<DatabaseConnectionConfig> configs;
    /**
     * Holds one connection per config, in the same order. addResource appends to both lists.
     */
    private final List<DatabaseConnection> connections = new ArrayList<>();
    /**
     * Copy-on-write, so a listener may add or remove listeners while the list is being walked.
     */
    private final List<ResourceContainerListener<DatabaseConnection>> listeners = new CopyOnWriteArrayList<>();

    public DefaultDatabaseConnectionContainer(List<DatabaseConnectionConfig> configs) {
        this.configs = configs;
        for (DatabaseConnectionConfig config : configs) {
            connections.add(new DatabaseConnection(config));
        }
    }

    public List<DatabaseConnection> getResourceList() {
        return connections;
    }

    /**
     * The connection with the name, or null.
     */
    public DatabaseConnection getResourceByName(String name) {
        // Exact names are tried first. A connection with a null name never matches.
        for (DatabaseConnection connection : connections) {
            if (connection.getName() != null && connection.getName().equals(name)) {
                return connection;
            }
        }
        // Next, the name is tried without its environment suffix, so "Orders (Test)" finds
        // "Orders". Each call removes a suffix, and recursion ends when nothing was removed.
        String withoutEnvironment = removeEnvironmentFromResourceName(name);
        return withoutEnvironment == null || withoutEnvironment.equals(name) ? null : getResourceByName(withoutEnvironment);
    }

    /**
     * The names to choose a connection from: none, the connections (named with the environment
     * unless it is the default one), and the entry that creates a new connection.
     */
    public String[] getResourceNames(Environment environment) {
        List<String> names = new ArrayList<>();
        names.add(NONE);
        for (DatabaseConnection connection : connections) {
            names.add(createEnvironmentResourceName(connection.getName(), environment == null ? null : environment.getName()));
        }
        names.add(CREATE_NEW);
        return names.toArray(new String[0]);
    }

    /**
     * "name (environment)", or the name alone for the default environment or none.
     */
    public static String createEnvironmentResourceName(String name, String environmentName) {
        // Leaves these unchanged: a null name, the two placeholder entries, and any name with no
        // environment, an empty one or the default one.
        if (name == null || NONE.equals(name) || CREATE_NEW.equals(name) || StringUtils.isNullOrEmpty(environmentName)
                || EnvironmentUtils.isDefaultEnvironment(environmentName)) {
            return name;
        }
        // An existing suffix is replaced, not stacked. "Orders (Dev)" with environment "Test"
        // gives "Orders (Test)".
        return removeEnvironmentFromResourceName(name) + " (" + environmentName + ")";
    }

    public static String removeEnvironmentFromResourceName(String name) {
        return name == null ? null : ENVIRONMENT_SUFFIX.matcher(name).replaceFirst("");
    }

    /**
     * Adds a connection of the name, or returns null when the name is empty or taken.
     */
    public DatabaseConnection addResource(String name) {
        // The lookup also strips a suffix, so "Orders (Test)" counts as taken when "Orders"
        // exists.
        if (StringUtils.isNullOrEmpty(name) || getResourceByName(name) != null) {
            return null;
        }
        DatabaseConnectionConfig config = DatabaseConnectionConfig.Factory.newInstance();
        config.setName(name);
        configs.add(config);
        DatabaseConnection connection = new DatabaseConnection(configs.get(configs.size() - 1));
        connections.add(connection);
        // Listeners are told only after both lists hold the new connection.
        listeners.forEach(listener -> listener.resourceAdded(connection));
        return connection;
    }

    /**
     * Edits the connection's driver, connection string and password in the connection wizard.
     */
    public void configureResource(DatabaseConnection connection) {
        DatabaseConnectionWizard wizard = new DatabaseConnectionWizard(null, connection.getDriver(), connection.getConnectionString(),
                connection.getPassword(), connection.getConnectionProperties());
        wizard.configure();
        // On cancel the connection is left unchanged and no listener is told.
        if (!wizard.isWizardCanceled()) {
            connection.setDriver(wizard.getDriver());
            connection.setConnectionString(wizard.getConnectionString());
            connection.setPassword(wizard.getPassword());
            listeners.forEach(listener -> listener.resourceUpdated(connection));
        }
    }

    /**
     * Opens a connection with the values and tells that it could; the driver's error is thrown.
     */
    public void testDatabaseConnection(ModelItem modelItem, String driver, String connectionString, String password,
            Properties properties) throws SoapUIException, SQLException {
        // The connection is closed as soon as it opens. An error from opening goes to the caller,
        // and no message is shown.
        try (Connection connection = JdbcUtils.initConnection(new DefaultPropertyExpansionContext(modelItem), driver,
                connectionString, password, properties)) {
            UISupport.showInfoMessage("The connection was successfully tested");
        }
    }

    public void addResourceContainerListener(ResourceContainerListener<DatabaseConnection> listener) {
        listeners.add(listener);
    }

    public void removeResourceContainerListener(ResourceContainerListener<DatabaseConnection> listener) {
        listeners.remove(listener);
    }
}
