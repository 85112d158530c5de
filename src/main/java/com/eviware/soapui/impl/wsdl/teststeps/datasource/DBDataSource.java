package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.config.DataSourceConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.DatabaseConnectionPropertiesHolder;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.jdbc.JdbcUtils;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * A data source that reads the rows of the result set of an SQL query (or stored procedure call).
 * Each property takes the value of the column of its name, else of the column at its position.
 * The settings are kept in the data source's config by the subclass.
 */
public abstract class DBDataSource implements DataSource {
    private final String type;
    private final String description;
    private DataSourceConfig config;
    private DataSourceContainer dataSourceContainer;
    private PreparedStatement statement;

    protected String driver;
    protected String connectionString;
    protected String password;
    protected String query;
    protected String fetchSize;
    protected boolean storedProcedure;
    protected String dbConnectionName;
    protected DatabaseConnection databaseConnection;
    protected DefaultDatabaseConnectionContainer dbConnContainer;
    protected DatabaseConnectionPropertiesHolder connectionPropertiesHolder;
    protected Connection connection;
    protected ResultSet resultSet;
    protected StringToStringMap lastResult;
    protected DBConnectionAndQueryWizard dbConnAndQueryWizard;
    protected SimpleForm form;
    protected JPanel panel;
    protected RSyntaxTextArea queryArea;
    protected JTextField fetchSizeTextField;
    protected JTextField driverTextField;
    protected JTextField connStrTextField;
    protected JPasswordField passField;

    protected DBDataSource(String type, String description) {
        this.type = type;
        this.description = description;
    }

    @Override
    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public void init(DataSourceConfig config, DataSourceContainer container) {
        this.config = config;
        this.dataSourceContainer = container;
        // The type is written into the config before loading, replacing whatever type it had.
        config.setType(type);
        load(new XmlObjectConfigurationReader(config.getConfiguration()));
    }

    protected abstract void load(XmlObjectConfigurationReader reader);

    protected abstract void save(XmlObjectConfigurationBuilder builder);

    public abstract void loadConfiguration(XmlObjectConfigurationReader reader);

    public abstract void saveConfiguration(XmlObjectConfigurationBuilder builder);

    public abstract PropertyExpansion[] getPropertyExpansions();

    /**
     * Writes the settings into the config.
     */
    protected void saveConfig() {
        // Before init there is no config, so the setters change only the fields.
        if (config != null) {
            XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();
            save(builder);
            config.setConfiguration(builder.finish());
        }
    }

    public DataSourceContainer getDataSourceContainer() {
        return dataSourceContainer;
    }

    public WsdlProjectPro getProject() {
        return (WsdlProjectPro) ((AbstractWsdlModelItem<?>) dataSourceContainer.getModelItem()).getProject();
    }

    public String getDbConnectionName() {
        return dbConnectionName;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
        saveConfig();
    }

    public String getConnectionString() {
        return connectionString;
    }

    public void setConnectionString(String connectionString) {
        this.connectionString = connectionString;
        saveConfig();
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        saveConfig();
    }

    public String getQuery() {
        return query;
    }

    /**
     * Sets the query, and shows it in the query editor when that is open.
     */
    public void setQuery(String query) {
        this.query = query;
        // The editor is rewritten only when its text differs, so a query that came from the editor
        // is not written back into it.
        if (queryArea != null && query != null && !query.equals(queryArea.getText())) {
            queryArea.setText(query);
        }
        saveConfig();
    }

    public boolean isStoredProcedure() {
        return storedProcedure;
    }

    public DatabaseConnectionPropertiesHolder getConnectionProperties() {
        return connectionPropertiesHolder;
    }

    public void setConnectionProperties(DatabaseConnectionPropertiesHolder connectionProperties) {
        // Unlike the other setters, this does not save the config.
        connectionPropertiesHolder = connectionProperties;
    }

    /**
     * The fetch size as it is kept: digits only, else empty.
     */
    protected String fetchSizeToString() {
        // E.g. " 50 " gives "50", while "-1", "abc" or null give "". Digits beyond int range pass
        // here but make Integer.parseInt throw in prepare.
        return fetchSize != null && fetchSize.trim().matches("\\d+") ? fetchSize.trim() : "";
    }

    /**
     * The wizard shows no rows of the query, so it has no use for the fetch size.
     */
    protected void setFetchSizeQueryWizard() {
    }

    /**
     * Opens the connection (named or from the settings) and runs the query; its rows are then read
     * one by one.
     */
    @Override
    public void prepare(TestCaseRunner testRunner, TestCaseRunContext context, List<String> records)
            throws SQLException, SoapUIException {
        // Anything left open by an earlier run is closed before the new connection opens.
        release();
        getDatabaseConnection(context);
        // The query is expanded again on each run, so it can use the run's properties.
        String sql = context.expand(query);
        statement = storedProcedure ? connection.prepareCall(sql) : connection.prepareStatement(sql);
        if (StringUtils.hasContent(fetchSizeToString())) {
            statement.setFetchSize(Integer.parseInt(fetchSizeToString()));
        }
        // executeQuery needs a statement that returns rows; a statement that returns none throws
        // here.
        resultSet = statement.executeQuery();
    }

    /**
     * The connection of the name from the container of the project or active environment, else the
     * one of the driver, connection string and password of the settings.
     */
    protected void getDatabaseConnection(PropertyExpansionContext context) throws SoapUIException, SQLException {
        // A name the container does not have falls back to the settings' own driver, connection
        // string and password without notice.
        DatabaseConnection named = StringUtils.hasContent(dbConnectionName) && dbConnContainer != null
                ? dbConnContainer.getResourceByName(dbConnectionName) : null;
        if (named != null) {
            connection = JdbcUtils.initConnection(context, named.getDriver(), named.getConnectionString(), named.getPassword(),
                    named.getJdbcConnectionProperties());
        } else {
            connection = JdbcUtils.initConnection(context, driver, connectionString, password,
                    connectionPropertiesHolder == null ? null : connectionPropertiesHolder.getJdbcConnectionProperties());
        }
        // Each new connection starts with an empty last result.
        lastResult = new StringToStringMap();
    }

    /**
     * The next row; after the last one the connection is closed (the next run starts again).
     */
    @Override
    public StringToStringMap getNextRow(TestCaseRunner testRunner, TestCaseRunContext context) throws SQLException {
        // Past the last row everything is released, so later calls, like calls before prepare,
        // return null.
        if (resultSet == null || !resultSet.next()) {
            release();
            return null;
        }
        ResultSetMetaData metaData = resultSet.getMetaData();
        String[] names = dataSourceContainer.getPropertyNames();
        StringToStringMap row = new StringToStringMap();
        for (int i = 0; i < names.length; i++) {
            // Properties are matched to column labels ignoring case first, then by position. E.g.
            // properties [id, name] and columns [ID, FULLNAME]: id takes column 1 by label, name
            // takes column 2 by position.
            int column = findColumn(metaData, names[i]);
            if (column < 0 && i < metaData.getColumnCount()) {
                column = i + 1;
            }
            // A property with no matching label, and beyond the column count, is left out of the
            // row.
            if (column > 0) {
                // An SQL NULL is put into the row as null.
                row.put(names[i], resultSet.getString(column));
            }
        }
        lastResult = row;
        return row;
    }

    private static int findColumn(ResultSetMetaData metaData, String name) throws SQLException {
        for (int column = 1; column <= metaData.getColumnCount(); column++) {
            // getColumnLabel gives a column's alias when the query names one.
            if (metaData.getColumnLabel(column).equalsIgnoreCase(name)) {
                return column;
            }
        }
        return -1;
    }

    /**
     * Closes the result set, the statement and the connection.
     */
    @Override
    public void release() {
        // A failing close skips the closes after it, but the fields are still cleared.
        try {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
            }
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException e) {
            // closing is best effort
        }
        // Clearing the fields lets release be called again and lets prepare start fresh.
        resultSet = null;
        statement = null;
        connection = null;
    }
}
