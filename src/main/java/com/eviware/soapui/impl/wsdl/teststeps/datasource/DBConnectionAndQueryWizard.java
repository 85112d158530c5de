package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.impl.wsdl.support.DatabaseConnectionPropertiesHolder;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.jdbc.JdbcUtils;
import com.eviware.soapui.support.types.StringToStringMap;

import java.awt.Component;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Sets up the connection and the query of a database data source: the driver, connection string
 * and password (unless a named connection gives them), and the query, which can be made from a
 * table of the database.
 */
public class DBConnectionAndQueryWizard {
    private final String title;
    private final ModelItem modelItem;
    private String driver;
    private String connectionString;
    private String password;
    private DatabaseConnectionPropertiesHolder connectionProperties;
    private boolean storedProcedure;
    private String query;
    private StringToStringMap preparedProperties;

    /**
     * A wizard for the query on the named connection of the container.
     */
    public DBConnectionAndQueryWizard(DefaultDatabaseConnectionContainer container, String title, TestPropertyHolder propertyHolder,
            ModelItem modelItem, String dbConnectionName, boolean storedProcedure, String query, boolean isNewConnection,
            StringToStringMap preparedProperties, boolean forMock) {
        // The named connection's settings replace the nulls passed here. A name the container
        // lacks leaves driver, connection string and password null.
        this(title, propertyHolder, modelItem, null, null, null, null, storedProcedure, query, isNewConnection,
                preparedProperties, forMock);
        DatabaseConnection connection = container.getResourceByName(dbConnectionName);
        if (connection != null) {
            driver = connection.getDriver();
            connectionString = connection.getConnectionString();
            password = connection.getPassword();
            connectionProperties = connection.getConnectionProperties();
        }
    }

    public DBConnectionAndQueryWizard(String title, TestPropertyHolder propertyHolder, ModelItem modelItem, String driver,
            String connectionString, String password, DatabaseConnectionPropertiesHolder connectionProperties,
            boolean storedProcedure, String query, boolean isNewConnection, StringToStringMap preparedProperties, boolean forMock) {
        this.title = title;
        this.modelItem = modelItem;
        this.driver = driver;
        this.connectionString = connectionString;
        this.password = password;
        this.connectionProperties = connectionProperties;
        this.storedProcedure = storedProcedure;
        this.query = query;
        // Prepared properties are never null after this.
        this.preparedProperties = preparedProperties == null ? new StringToStringMap() : preparedProperties;
    }

    /**
     * Asks for the query; true when it was confirmed.
     */
    public boolean configureBuilderQuery() {
        return configure(false);
    }

    /**
     * Asks for the driver, connection string, password and query; true when they were confirmed.
     */
    public boolean configureDrvConStrAndQuery() {
        return configure(true);
    }

    private boolean configure(boolean withConnection) {
        SimpleForm form = new SimpleForm();
        if (withConnection) {
            form.appendTextField("Driver", "The class name of the JDBC driver").setText(driver);
            form.appendTextField("Connection String", "The JDBC URL of the database").setText(connectionString);
            form.appendPasswordField("Password", "The password of the connection").setText(password);
        }
        // The table list connects with the values held before this form is edited. On failure it
        // shows an error and offers no tables.
        JComboBox tables = form.appendComboBox("Table", getTableNames().toArray(), "Selects all rows of the table");
        JTextField queryField = form.appendTextField("Query", "The SQL query");
        queryField.setText(query);
        // No table is preselected, and the listener is added only afterwards, so the given query
        // stays in the field.
        tables.setSelectedItem(null);
        tables.addActionListener(e -> {
            if (tables.getSelectedItem() != null) {
                // The table name is inserted as it is, e.g. ORDERS gives "SELECT * FROM ORDERS".
                queryField.setText("SELECT * FROM " + tables.getSelectedItem());
            }
        });
        form.appendCheckBox("Stored Procedure", "The query calls a stored procedure", storedProcedure);
        // This is an array so that the anonymous dialog can set it.
        boolean[] confirmed = new boolean[1];
        SimpleDialog dialog = new SimpleDialog(title, "The connection and query of the data source", null, true) {
            @Override
            protected Component buildContent() {
                return form.getPanel();
            }

            @Override
            protected boolean handleOk() {
                confirmed[0] = true;
                return true;
            }
        };
        dialog.setVisible(true);
        // On cancel every field keeps its earlier value.
        if (confirmed[0]) {
            if (withConnection) {
                driver = form.getComponentValue("Driver");
                connectionString = form.getComponentValue("Connection String");
                password = form.getComponentValue("Password");
            }
            query = queryField.getText();
            StringToStringMap values = new StringToStringMap();
            form.getValues(values);
            // parseBoolean gives true only for "true" in any case, and false for null.
            storedProcedure = Boolean.parseBoolean(values.get("Stored Procedure"));
        }
        return confirmed[0];
    }

    /**
     * The tables of the database, or none when it can not be reached.
     */
    private List<String> getTableNames() {
        List<String> names = new ArrayList<>();
        // Both the result set and the connection are closed on return. Only the "TABLE" type is
        // listed, so views are not offered.
        try (Connection connection = JdbcUtils.initConnection(new DefaultPropertyExpansionContext(modelItem), driver,
                connectionString, password, connectionProperties == null ? null : connectionProperties.getJdbcConnectionProperties());
             ResultSet tables = connection.getMetaData().getTables(null, null, "%", new String[]{"TABLE"})) {
            while (tables.next()) {
                names.add(tables.getString("TABLE_NAME"));
            }
        } catch (Exception e) {
            // Any failure, a missing driver included, shows the error and still returns the names
            // read so far.
            UISupport.showErrorMessage(e.toString());
        }
        return names;
    }

    public String getDriver() {
        return driver;
    }

    public String getConnectionString() {
        return connectionString;
    }

    public String getPassword() {
        return password;
    }

    public DatabaseConnectionPropertiesHolder getConnectionProperties() {
        return connectionProperties;
    }

    public boolean isStoredProcedure() {
        return storedProcedure;
    }

    public String getQuery() {
        return query;
    }

    public StringToStringMap getPreparedProperties() {
        return preparedProperties;
    }

    /**
     * The wizard holds no resources to release.
     */
    public void release() {
    }
}
