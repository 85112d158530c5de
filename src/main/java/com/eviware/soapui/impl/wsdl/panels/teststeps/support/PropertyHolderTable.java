package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.environment.EnvironmentListener;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.project.ProjectListener;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The properties of a property holder in an editable table of names and values.
 */
public class PropertyHolderTable extends JPanel {
    private final TestPropertyHolder holder;
    private final PropertiesModel propertiesModel = new PropertiesModel();
    private EnvironmentListener environmentListener;
    private final ProjectListener projectListener = new ProjectListener() {
        public void interfaceAdded(Interface iface) {
            propertiesModel.fireTableDataChanged();
        }

        public void interfaceRemoved(Interface iface) {
            propertiesModel.fireTableDataChanged();
        }
    };

    public PropertyHolderTable(TestPropertyHolder holder) {
        super(new BorderLayout());
        this.holder = holder;
        add(new JScrollPane(new JTable(propertiesModel)), BorderLayout.CENTER);
    }

    public AbstractTableModel getPropertiesModel() {
        return propertiesModel;
    }

    public void setEnvironmentListener(EnvironmentListener environmentListener) {
        this.environmentListener = environmentListener;
    }

    public EnvironmentListener getEnvironmentListener() {
        return environmentListener;
    }

    public ProjectListener getProjectListener() {
        return projectListener;
    }

    public void release() {
        environmentListener = null;
    }

    private class PropertiesModel extends AbstractTableModel {
        public int getRowCount() {
            return holder.getPropertyNames().length;
        }

        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? "Name" : "Value";
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            String name = holder.getPropertyNames()[rowIndex];
            return columnIndex == 0 ? name : holder.getPropertyValue(name);
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return columnIndex == 1;
        }

        @Override
        public void setValueAt(Object value, int rowIndex, int columnIndex) {
            holder.setPropertyValue(holder.getPropertyNames()[rowIndex], String.valueOf(value));
            fireTableRowsUpdated(rowIndex, rowIndex);
        }
    }
}
