package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentListener;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.support.StringUtils;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * The properties of a property holder in an editable table of names and values.
 */
public class PropertyHolderTable extends JPanel {
    private final TestPropertyHolder holder;
    private final PropertiesModel propertiesModel = new PropertiesModel();
    private EnvironmentListener environmentListener;
    private JTable propertiesTable;
    private Environment selectedEnvironment;
    private final ProjectListener projectListener = new ProjectListener() {
        // Any change to the project's interfaces or a switch of environment redraws every row,
        // since the value in use can depend on the active environment.
        public void interfaceAdded(Interface iface) {
            propertiesModel.fireTableDataChanged();
        }

        public void interfaceRemoved(Interface iface) {
            propertiesModel.fireTableDataChanged();
        }

        public void environmentSwitched(Environment environment) {
            propertiesModel.fireTableDataChanged();
        }
    };

    public PropertyHolderTable(TestPropertyHolder holder) {
        this(holder, null, null);
    }

    /**
     * A table of the given model (the holder's own properties when null).
     */
    public PropertyHolderTable(Object holder, TableModel model, EnvironmentListener environmentListener) {
        super(new BorderLayout());
        // When the holder is not a TestPropertyHolder it is kept as null. Then only a model passed
        // in can be shown, since PropertiesModel reads the holder.
        this.holder = holder instanceof TestPropertyHolder ? (TestPropertyHolder) holder : null;
        this.environmentListener = environmentListener;
        // A model that is passed in replaces the holder's own. getPropertiesModel still returns
        // the holder's own model.
        propertiesTable = new JTable(model == null ? propertiesModel : model);
        add(new JScrollPane(propertiesTable), BorderLayout.CENTER);
    }

    public JTable getPropertiesTable() {
        return propertiesTable;
    }

    public void setSelectedEnvironment(Environment selectedEnvironment) {
        this.selectedEnvironment = selectedEnvironment;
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

    /**
     * Takes the listeners that the table keeps off its project.
     */
    public void release() {
        // Listeners are taken off only when the holder is a project. The environment listener is
        // dropped in every case.
        if (holder instanceof WsdlProject) {
            ((WsdlProject) holder).removeEnvironmentListener(environmentListener);
            ((WsdlProject) holder).removeProjectListener(projectListener);
        }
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
            // Column 0 holds names and every other column holds values; getColumnCount keeps the
            // columns to 0 and 1.
            return column == 0 ? "Name" : "Value";
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            String name = holder.getPropertyNames()[rowIndex];
            return columnIndex == 0 ? name : holder.getPropertyValue(name);
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Only values can be edited; names are fixed here.
            return columnIndex == 1;
        }

        /**
         * Sets the value in use: a project's active environment's where it holds one, else the holder's own.
         */
        @Override
        public void setValueAt(Object value, int rowIndex, int columnIndex) {
            String name = holder.getPropertyNames()[rowIndex];
            PropertyConfig property = holder instanceof WsdlProjectPro
                    ? ((WsdlProjectPro) holder).getEnvironmentProperty(((WsdlProjectPro) holder).getActiveEnvironment(), name, false) : null;
            // The active environment's value is used only when it has content. A missing or empty
            // environment value sends the edit to the holder, e.g. an empty environment "host"
            // leaves it empty and sets the project's own "host".
            if (property != null && StringUtils.hasContent(property.getValue())) {
                property.setValue(String.valueOf(value));
            } else {
                holder.setPropertyValue(name, String.valueOf(value));
            }
            // Only the edited row is redrawn.
            fireTableRowsUpdated(rowIndex, rowIndex);
        }
    }
}
