package com.welvitro.servicev.view.virt.server;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.welvitro.servicev.controller.virt.RemoteServerController;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.core.model.DeploymentSummary;
import com.welvitro.servicev.core.model.RemoteVirtState;
import com.welvitro.servicev.core.virt.VirtServerItem;
import com.welvitro.servicev.server.proxy.response.DeploymentListResponse;
import com.welvitro.servicev.view.SvpViewFactory;

import java.awt.BorderLayout;
import java.util.concurrent.Executor;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * A virt server and the virts deployed on it.
 */
public class VirtServerView extends JPanel {
    private final Executor executor;
    private final RemoteServerController remoteServerController;
    /**
     * There are two columns and no rows until the first answer arrives.
     */
    private final DefaultTableModel model = new DefaultTableModel(new Object[]{"Virtual Service", "State"}, 0);

    public VirtServerView(Executor executor, SoapUIVirtFactory soapUIVirtFactory, SvpViewFactory viewFactory, VirtServerItem virtServerItem, WsdlProjectPro project, RemoteServerController remoteServerController) {
        super(new BorderLayout());
        this.executor = executor;
        this.remoteServerController = remoteServerController;
        add(new JLabel(virtServerItem.getName() + " (" + virtServerItem.getUrl() + ")"), BorderLayout.NORTH);
        add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        // The first load starts here, so the table is empty while it runs.
        refresh();
    }

    /**
     * Reads the server's deployments off the Swing thread and shows them.
     */
    public void refresh() {
        // The server is asked on the executor so the Swing thread never waits on the network. The
        // table is changed only inside invokeLater, because Swing models belong to the event
        // thread.
        executor.execute(() -> {
            DeploymentListResponse response = remoteServerController.getDeployments();
            SwingUtilities.invokeLater(() -> {
                // Old rows are cleared first, so each refresh replaces the table rather than
                // appending to it.
                model.setRowCount(0);
                if (!response.isSuccess()) {
                    // A failure shows as a single row that holds the message, with an empty state
                    // cell.
                    model.addRow(new Object[]{response.getErrorMessage(), ""});
                    return;
                }
                for (DeploymentSummary summary : response.getDeploymentSummaryList()) {
                    // A deployment without a virt item is listed by its deployment ID and shown as
                    // Stopped.
                    RemoteVirtState state = summary.getVirtItem();
                    model.addRow(new Object[]{state == null ? summary.getDeploymentID() : state.getTitle(),
                            state != null && state.isRunning() ? "Running" : "Stopped"});
                }
            });
        });
    }
}
