package com.eviware.soapui.impl.wsdl.panels;

import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;

import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The database connections of a project or an environment: name, driver and connection string.
 */
public class DataConnectionTableModel extends AbstractTableModel {
    private static final String[] COLUMNS = {"Name", "Driver", "Connection String"};
    private DefaultDatabaseConnectionContainer container;

    /**
     * Fires no table change, so the view shows the new container only once it is refreshed.
     */
    public void setResourceContainer(DefaultDatabaseConnectionContainer container) {
        this.container = container;
    }

    private List<DatabaseConnection> getConnections() {
        // Until a container is set, the table is empty instead of failing.
        return container == null ? Collections.emptyList() : container.getResourceList();
    }

    @Override
    public int getRowCount() {
        return getConnections().size();
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public Object getValueAt(int row, int column) {
        DatabaseConnection connection = getConnections().get(row);
        // Any column after 1 shows the connection string.
        return column == 0 ? connection.getName() : column == 1 ? connection.getDriver() : connection.getConnectionString();
    }
}
