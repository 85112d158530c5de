package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.config.EventHandlerConfig;
import com.eviware.soapui.eventhandlers.impl.EventHandlersMockRunListener;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The event handlers of a project: a name, the type of event handled and the script, each
 * edited in place; the event is picked from the route events or typed.
 */
public class EventHandlersPanel extends JPanel {
    private static final String[] COLUMNS = {"Name", "Event", "Script"};
    private final WsdlProjectPro project;
    private final JTable table;
    /**
     * Rows are read straight from the project config's event handler array, indexed by row.
     */
    private final AbstractTableModel tableModel = new AbstractTableModel() {
        public int getRowCount() {
            return project.getConfig().sizeOfEventHandlerArray();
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
            // Every cell is editable, and edits are written to the config at once.
            return true;
        }

        public Object getValueAt(int row, int column) {
            EventHandlerConfig handler = project.getConfig().getEventHandlerArray(row);
            return column == 0 ? handler.getName() : column == 1 ? handler.getType() : handler.getScript();
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            EventHandlerConfig handler = project.getConfig().getEventHandlerArray(row);
            if (column == 0) {
                // Values are stored as text, so a null value becomes "null".
                handler.setName(String.valueOf(value));
            } else if (column == 1) {
                handler.setType(String.valueOf(value));
            } else {
                handler.setScript(String.valueOf(value));
            }
        }
    };

    public EventHandlersPanel(WsdlProjectPro project) {
        super(new BorderLayout());
        this.project = project;
        table = new JTable(tableModel);
        JComboBox<String> events = new JComboBox<>(new String[]{EventHandlersMockRunListener.BEFORE_ROUTE, EventHandlersMockRunListener.AFTER_ROUTE});
        // Editable, so events other than the two route events can be typed.
        events.setEditable(true);
        table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(events));
        JXToolBar toolbar = UISupport.createSmallToolbar();
        toolbar.add(UISupport.createToolbarButton(new AbstractAction("Add Event Handler") {
            public void actionPerformed(ActionEvent e) {
                String name = UISupport.prompt("Name of the new event handler", "Add Event Handler", "");
                // Blank names are rejected and the name is trimmed; for example, "  audit "
                // becomes "audit".
                if (name != null && !name.trim().isEmpty()) {
                    project.getConfig().addNewEventHandler().setName(name.trim());
                    tableModel.fireTableDataChanged();
                }
            }
        }));
        toolbar.add(UISupport.createToolbarButton(new AbstractAction("Remove Event Handler") {
            public void actionPerformed(ActionEvent e) {
                if (table.getSelectedRow() >= 0) {
                    // A pending edit is finished first, so it is not written by row index after
                    // the rows have shifted.
                    UISupport.stopCellEditing(table);
                    project.getConfig().removeEventHandler(table.getSelectedRow());
                    tableModel.fireTableDataChanged();
                }
            }
        }));
        add(toolbar, BorderLayout.NORTH);
        add(new CommonJScrollPane(table), BorderLayout.CENTER);
    }

    public void release() {
        // Ends any cell edit in progress so its value is written before the panel goes.
        UISupport.stopCellEditing(table);
    }
}
