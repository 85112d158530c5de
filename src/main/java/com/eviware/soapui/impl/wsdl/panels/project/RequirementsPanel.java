package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.config.RequirementConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The requirements of a project, each with the test cases that cover it; both columns are
 * edited in place, the test cases as a comma-separated list of names.
 */
public class RequirementsPanel extends JPanel {
    private static final String[] COLUMNS = {"Requirement", "TestCases"};
    private final WsdlProjectPro project;
    private final JTable table;
    /**
     * Reads the project config on every call with no copy, so a row index is an index into the
     * requirement array.
     */
    private final AbstractTableModel tableModel = new AbstractTableModel() {
        public int getRowCount() {
            return project.getConfig().sizeOfRequirementArray();
        }

        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return true;
        }

        public Object getValueAt(int row, int column) {
            RequirementConfig requirement = project.getConfig().getRequirementArray(row);
            // Column 0 is the name; any other column is the test case list as one text.
            return column == 0 ? requirement.getName() : requirement.getTestCases();
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            RequirementConfig requirement = project.getConfig().getRequirementArray(row);
            if (column == 0) {
                requirement.setName(String.valueOf(value));
            } else {
                requirement.setTestCases(String.valueOf(value));
            }
        }
    };

    /**
     * The selection argument is not used.
     */
    public RequirementsPanel(WsdlProjectPro project, Object selection) {
        super(new BorderLayout());
        this.project = project;
        table = new JTable(tableModel);
        JXToolBar toolbar = UISupport.createSmallToolbar();
        toolbar.add(UISupport.createToolbarButton(new AbstractAction("Add Requirement") {
            public void actionPerformed(ActionEvent e) {
                String name = UISupport.prompt("Name of the new requirement", "Add Requirement", "");
                if (name != null && !name.trim().isEmpty()) {
                    // The name is trimmed; names already present are not checked, so two
                    // requirements may share one.
                    project.getConfig().addNewRequirement().setName(name.trim());
                    tableModel.fireTableDataChanged();
                }
            }
        }));
        toolbar.add(UISupport.createToolbarButton(new AbstractAction("Remove Requirement") {
            public void actionPerformed(ActionEvent e) {
                if (table.getSelectedRow() >= 0) {
                    // Ends a pending edit before rows shift, so it lands in the row it was made
                    // in, not the one that takes that index.
                    UISupport.stopCellEditing(table);
                    project.getConfig().removeRequirement(table.getSelectedRow());
                    // A full refresh, since every row after the removed one moves up by one.
                    tableModel.fireTableDataChanged();
                }
            }
        }));
        add(toolbar, BorderLayout.NORTH);
        add(new CommonJScrollPane(table), BorderLayout.CENTER);
    }

    public void release() {
        // Writes a pending cell edit into the config before the panel goes.
        UISupport.stopCellEditing(table);
    }
}
