package com.eviware.soapui.impl.wsdl.panels.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultJmsServerContainer;
import com.eviware.soapui.support.CommonJScrollPane;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The JMS servers of an environment, by name.
 */
public class EnvironmentJmsServerPanel extends JPanel {
    private final JTable resourceTable;

    public EnvironmentJmsServerPanel(WsdlProjectPro project, final DefaultJmsServerContainer container) {
        super(new BorderLayout());
        // The model reads the container on every call and fires no events, so the table shows
        // changes only when redrawn.
        resourceTable = new JTable(new AbstractTableModel() {
            public int getRowCount() {
                return container.getResourceList().size();
            }

            public int getColumnCount() {
                return 1;
            }

            @Override
            public String getColumnName(int column) {
                return "Name";
            }

            public Object getValueAt(int row, int column) {
                return container.getResourceList().get(row).getName();
            }
        });
        add(new CommonJScrollPane(resourceTable), BorderLayout.CENTER);
    }

    public JTable getResourceTable() {
        return resourceTable;
    }
}
