/*
 * Keeps the JDBC test step's driver, password, connection string and connection properties in step
 * with a named database connection held by the project or by an environment. The constructor wraps
 * the stored connection properties in a holder. It then subscribes to connection updates in the
 * project container and to environment switches on the project. Each path (setDbConnectionName, an
 * update event, an environment switch, applyEnvironment) resolves the name in a container and
 * hands any match to applyDatabaseConnection, which copies the settings onto the step. release
 * removes both subscriptions.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.JdbcRequestTestStepConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.teststeps.JdbcRequest;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProJdbcRequest;
import com.eviware.soapui.impl.wsdl.support.DatabaseConnectionPropertiesHolder;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.support.connections.ResourceContainerListener;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.support.ProjectListenerAdapter;

public class ProJdbcRequestTestStep extends JdbcRequestTestStep {

    /**
     * Registered only on the project-level container, so updates to connections held inside
     * environment containers do not reach this step through it.
     */
    private InternalDBConnectionContainerListener connectionContainerListener;
    private ProjectListenerAdapter projectListener;
    protected DatabaseConnectionPropertiesHolder connectionPropertiesHolder;

    private final class InternalDBConnectionContainerListener implements
            ResourceContainerListener<DatabaseConnection> {
        @Override
        public void resourceUpdated(DatabaseConnection resource) {
            // Only an update to the connection this step currently names is applied; events for
            // other connections are ignored.
            if (resource.getName().equals(ProJdbcRequestTestStep.this.getDbConnectionName())) {
                applyDatabaseConnection(resource);
            }
        }

        /**
         * Removal leaves the settings already copied onto the step unchanged, as does an addition.
         */
        @Override
        public void resourceRemoved(DatabaseConnection resource) {
        }

        @Override
        public void resourceAdded(DatabaseConnection resource) {
        }
    }

    public ProJdbcRequestTestStep(WsdlTestCase wtc, TestStepConfig config, boolean forLoadTest) {
        super(wtc, config, forLoadTest);
        JdbcRequestTestStepConfig jdbcRequestTestStepConfig = getJdbcRequestTestStepConfig();
        PropertiesTypeConfig connectionProperties = jdbcRequestTestStepConfig.getConnectionProperties();

        // When the config has no connection properties element, one is added, so the holder always
        // wraps a stored element and later updates land in the config.
        if (connectionProperties == null) {
            connectionProperties = jdbcRequestTestStepConfig.addNewConnectionProperties();
        }
        connectionPropertiesHolder = new DatabaseConnectionPropertiesHolder(connectionProperties);

        connectionContainerListener = new InternalDBConnectionContainerListener();

        // Paired with the removal in release; without it the container would keep calling back
        // into a released step.
        getProjectConnectionContainer().addResourceContainerListener(connectionContainerListener);

        registerProjectListener();
    }

    public void setDbConnectionName(String dbConnectionName) {
        // The name is stored even when the active environment has no connection of that name; the
        // step's current settings then stay as they were.
        getJdbcRequestTestStepConfig().setDbConnectionName(dbConnectionName);
        DatabaseConnection resourceByName = getConnectionContainer(((WsdlProjectPro) getProject())
                .getActiveEnvironment()).getResourceByName(dbConnectionName);
        if (resourceByName != null) {
            applyDatabaseConnection(resourceByName);
        }
    }

    public JdbcRequest createJdbcRequest(boolean forLoadTest) {
        return new ProJdbcRequest(this, forLoadTest);
    }

    @Override
    public void release() {
        getProjectConnectionContainer().removeResourceContainerListener(connectionContainerListener);
        getProject().removeProjectListener(projectListener);
        super.release();
    }

    public void setConnectionProperties(DatabaseConnectionPropertiesHolder propertiesHolder) {
        // The field is never reassigned; the existing holder is updated from the given one, so it
        // stays bound to the config element set up in the constructor.
        connectionPropertiesHolder.updateFromPropertiesHolder(propertiesHolder);
    }

    public DatabaseConnectionPropertiesHolder getConnectionProperties() {
        return connectionPropertiesHolder;
    }

    private void registerProjectListener() {
        projectListener = new ProjectListenerAdapter() {
            @Override
            public void environmentSwitched(Environment environment) {
                WsdlProjectPro project = (WsdlProjectPro) getProject();
                // The event's environment argument is not used; the active environment is looked
                // up again by its name.
                Environment currentEnv = project.getEnvironmentByName(project.getActiveEnvironmentName());
                DatabaseConnection connection = getConnectionContainer(currentEnv).getResourceByName(
                        getDbConnectionName());
                if (connection != null) {
                    applyDatabaseConnection(connection);
                }
            }
        };
        getProject().addProjectListener(projectListener);
    }

    private DefaultDatabaseConnectionContainer getConnectionContainer(Environment environment) {
        // Any environment that is not an EnvironmentImpl, including a null lookup result, falls
        // back to the project-level container.
        if (environment instanceof EnvironmentImpl) {
            return ((EnvironmentImpl) environment).getDatabaseConnectionContainer();
        } else {
            return getProjectConnectionContainer();
        }
    }

    private DefaultDatabaseConnectionContainer getProjectConnectionContainer() {
        return ((WsdlProjectPro) getProject()).getDatabaseConnectionContainer();
    }

    public void applyEnvironment(String envName) {
        WsdlProjectPro project = (WsdlProjectPro) getProject();
        String dbConnectionName = getJdbcRequestTestStepConfig().getDbConnectionName();

        // With no connection name set there is nothing to resolve, so the step keeps its current
        // settings.
        if (dbConnectionName == null) {
            return;
        }
        Environment environment = project.getEnvironmentByName(envName);

        if (environment instanceof EnvironmentImpl) {
            applyDatabaseConnection(((EnvironmentImpl) environment).getDatabaseConnectionContainer().getResourceByName(
                    dbConnectionName));
        } else {
            applyDatabaseConnection(project.getDatabaseConnectionContainer().getResourceByName(
                    dbConnectionName));
        }
    }

    public void resetEnvironment() {
        // Reapplies the connection from the active environment, for example after applyEnvironment
        // was called with another environment's name.
        applyEnvironment(((WsdlProjectPro) getProject()).getActiveEnvironmentName());
    }

    private void applyDatabaseConnection(DatabaseConnection dbConnection) {
        // the named connection may not exist in the chosen environment
        if (dbConnection == null) {
            return;
        }
        // Copies the four settings onto the step; later changes to the connection reach the step
        // only when one of the paths above applies it again.
        setDriver(dbConnection.getDriver());
        setPassword(dbConnection.getPassword());
        setConnectionString(dbConnection.getConnectionString());
        setConnectionProperties(dbConnection.getConnectionProperties());
    }

}
