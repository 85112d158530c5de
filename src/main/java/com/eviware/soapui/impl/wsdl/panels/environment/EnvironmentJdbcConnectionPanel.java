package com.eviware.soapui.impl.wsdl.panels.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.DataConnectionTableModel;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.support.CommonJScrollPane;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * The JDBC connections of an environment.
 */
public class EnvironmentJdbcConnectionPanel extends JPanel {
    private final JTable resourceTable;

    public EnvironmentJdbcConnectionPanel(WsdlProjectPro project, DefaultDatabaseConnectionContainer container) {
        super(new BorderLayout());
        DataConnectionTableModel model = new DataConnectionTableModel();
        model.setResourceContainer(container);
        resourceTable = new JTable(model);
        add(new CommonJScrollPane(resourceTable), BorderLayout.CENTER);
    }

    public JTable getResourceTable() {
        return resourceTable;
    }
}
