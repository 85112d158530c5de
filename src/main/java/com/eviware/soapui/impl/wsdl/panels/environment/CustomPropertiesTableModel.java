package com.eviware.soapui.impl.wsdl.panels.environment;

import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.Property;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

import javax.swing.table.AbstractTableModel;

/**
 * The project's properties with an environment's value for each, the value editable and kept in
 * the environment.
 */
public class CustomPropertiesTableModel extends AbstractTableModel implements TestPropertyListener {
    private final WsdlProjectPro project;
    private EnvironmentImpl environment;

    public CustomPropertiesTableModel(WsdlProjectPro project) {
        this.project = project;
    }

    public void setEnvironment(Environment environment) {
        this.environment = environment instanceof EnvironmentImpl ? (EnvironmentImpl) environment : null;
    }

    @Override
    public int getRowCount() {
        // There are no rows until an environment is set, though the names come from the project.
        return environment == null ? 0 : project.getPropertyNames().length;
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int column) {
        return column == 0 ? "Name" : "Value";
    }

    @Override
    public Object getValueAt(int row, int column) {
        String name = project.getPropertyNames()[row];
        // False here, true in setValueAt; a null result shows as an empty value.
        PropertyConfig property = project.getEnvironmentProperty(environment, name, false);
        return column == 0 ? name : property == null ? "" : property.getValue();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == 1;
    }

    /**
     * Keeps the value in the environment and tells the project's environment listeners.
     */
    @Override
    public void setValueAt(Object value, int row, int column) {
        String name = project.getPropertyNames()[row];
        PropertyConfig property = project.getEnvironmentProperty(environment, name, true);
        // The value is stored as text, so a null value becomes "null".
        property.setValue(String.valueOf(value));
        fireTableCellUpdated(row, column);
        // The Property reads its value from the config on each call, not a copy taken now.
        project.fireEnvironmentValueChanged(new Property() {
            public String getName() {
                return name;
            }

            public String getValue() {
                return property.getValue();
            }
        });
    }

    public void propertyAdded(String name) {
        // Rows follow the project's property names, so every change to the names redraws the whole
        // table.
        fireTableDataChanged();
    }

    public void propertyRemoved(String name) {
        fireTableDataChanged();
    }

    public void propertyRenamed(String oldName, String newName) {
        fireTableDataChanged();
    }

    /**
     * The project's own values are not shown, so their changes need no redraw.
     */
    public void propertyValueChanged(String name, String oldValue, String newValue) {
    }

    public void propertyMoved(String name, int oldIndex, int newIndex) {
        fireTableDataChanged();
    }
}
