package com.eviware.soapui.impl.wsdl.panels.environment;

import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The custom properties of an environment: name and value, the value editable.
 */
public class CustomPropertiesTableModel extends AbstractTableModel implements TestPropertyListener {
    private EnvironmentImpl environment;

    public CustomPropertiesTableModel(WsdlProjectPro project) {
    }

    public void setEnvironment(Environment environment) {
        this.environment = environment instanceof EnvironmentImpl ? (EnvironmentImpl) environment : null;
    }

    private List<PropertyConfig> getProperties() {
        PropertiesTypeConfig properties = environment == null ? null : environment.getConfig().getProperties();
        return properties == null ? Collections.emptyList() : properties.getPropertyList();
    }

    @Override
    public int getRowCount() {
        return getProperties().size();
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
        PropertyConfig property = getProperties().get(row);
        return column == 0 ? property.getName() : property.getValue();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == 1;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        getProperties().get(row).setValue(String.valueOf(value));
        fireTableCellUpdated(row, column);
    }

    public void propertyAdded(String name) {
        fireTableDataChanged();
    }

    public void propertyRemoved(String name) {
        fireTableDataChanged();
    }

    public void propertyRenamed(String oldName, String newName) {
        fireTableDataChanged();
    }

    public void propertyValueChanged(String name, String oldValue, String newValue) {
    }

    public void propertyMoved(String name, int oldIndex, int newIndex) {
        fireTableDataChanged();
    }
}
