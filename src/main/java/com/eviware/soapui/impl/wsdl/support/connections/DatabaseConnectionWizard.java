package com.eviware.soapui.impl.wsdl.support.connections;

import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.impl.wsdl.support.DatabaseConnectionPropertiesHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.components.SimpleForm;

import java.awt.Component;

/**
 * Asks for the driver, connection string and password of a database connection; the values are
 * taken only when the dialog is confirmed.
 */
public class DatabaseConnectionWizard {
    private String driver;
    private String connectionString;
    private String password;
    /**
     * Starts as canceled, and only handleOk clears it. Leaving the dialog any other way keeps the
     * values passed to the constructor.
     */
    private boolean canceled = true;

    public DatabaseConnectionWizard(ModelItem modelItem, String driver, String connectionString, String password,
            DatabaseConnectionPropertiesHolder connectionProperties) {
        this.driver = driver;
        this.connectionString = connectionString;
        this.password = password;
    }

    /**
     * Shows the form filled with the current values. The three fields replace those values only
     * after OK.
     */
    public void configure() {
        SimpleForm form = new SimpleForm();
        form.appendTextField("Driver", "The class name of the JDBC driver").setText(driver);
        form.appendTextField("Connection String", "The JDBC URL of the database").setText(connectionString);
        form.appendPasswordField("Password", "The password of the connection").setText(password);
        SimpleDialog dialog = new SimpleDialog("Database Connection", "The settings of the database connection", null, true) {
            @Override
            protected Component buildContent() {
                return form.getPanel();
            }

            @Override
            protected boolean handleOk() {
                canceled = false;
                return true;
            }
        };
        dialog.setVisible(true);
        // The fields are read after setVisible returns, and only when OK was pressed.
        if (!canceled) {
            driver = form.getComponentValue("Driver");
            connectionString = form.getComponentValue("Connection String");
            password = form.getComponentValue("Password");
        }
    }

    public boolean isWizardCanceled() {
        return canceled;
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
}
