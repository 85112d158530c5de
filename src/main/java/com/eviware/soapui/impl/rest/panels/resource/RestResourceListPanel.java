package com.eviware.soapui.impl.rest.panels.resource;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.model.iface.InterfaceListener;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.support.InterfaceListenerAdapter;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The resources of a service with their paths; it follows the resources that are added and
 * removed.
 */
public class RestResourceListPanel extends JPanel {
    private final AbstractRestService service;
    private final ResourceTableModel tableModel = new ResourceTableModel();
    /**
     * Any added or removed resource refreshes the whole table.
     */
    private final InterfaceListener interfaceListener = new InterfaceListenerAdapter() {
        @Override
        public void operationAdded(Operation operation) {
            tableModel.fireTableDataChanged();
        }

        @Override
        public void operationRemoved(Operation operation) {
            tableModel.fireTableDataChanged();
        }
    };

    public RestResourceListPanel(AbstractRestService service) {
        super(new BorderLayout());
        this.service = service;
        JTable table = new JTable(tableModel);
        new RestResourceTable(service, table).init();
        add(new JScrollPane(table), BorderLayout.CENTER);
        // The listener stays registered with the service until release() is called, and it holds
        // this panel until then.
        service.addInterfaceListener(interfaceListener);
    }

    public void release() {
        service.removeInterfaceListener(interfaceListener);
    }

    private class ResourceTableModel extends AbstractTableModel {
        @Override
        public int getRowCount() {
            // Rows are read live from the service; row i is the service's operation i.
            return service.getOperationCount();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? "Resource" : "Path";
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            RestResource resource = service.getOperationAt(rowIndex);
            return columnIndex == 0 ? resource.getName() : resource.getPath();
        }
    }
}
