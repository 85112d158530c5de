package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.panels.DataConnectionTableModel;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.support.CommonJScrollPane;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * The JDBC connections of a project or of one of its environments.
 */
public class JdbcConnectionPanel extends JPanel {
    private final JTable resourceTable;

    public JdbcConnectionPanel(WsdlProject project, DefaultDatabaseConnectionContainer container) {
        super(new BorderLayout());
        DataConnectionTableModel model = new DataConnectionTableModel();
        // The table shows the connections of the container handed in; the project argument is not
        // read here.
        model.setResourceContainer(container);
        resourceTable = new JTable(model);
        add(new CommonJScrollPane(resourceTable), BorderLayout.CENTER);
    }

    public JTable getResourceTable() {
        return resourceTable;
    }

    /**
     * Nothing to undo: this panel registers no listeners.
     */
    public void release() {
    }
}
