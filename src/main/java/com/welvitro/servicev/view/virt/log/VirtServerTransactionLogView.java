package com.welvitro.servicev.view.virt.log;

import com.eviware.soapui.model.iface.MessageExchange;
import com.welvitro.servicev.SvpModuleGui;
import com.welvitro.servicev.provider.LocalVirtResourcesProvider;
import com.welvitro.servicev.server.proxy.SvpServerProxy;
import com.welvitro.servicev.server.proxy.response.TransactionLogResponse;

import java.awt.BorderLayout;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.Executor;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * The transactions that a virt deployed on a virt server logged.
 */
public class VirtServerTransactionLogView extends JPanel {
    private final SvpServerProxy proxy;
    private final Executor executor;
    /**
     * The table starts with no rows. Its three columns match the order of the row built in
     * showLog.
     */
    private final DefaultTableModel model = new DefaultTableModel(new Object[]{"Time", "Endpoint", "Time taken (ms)"}, 0);

    public VirtServerTransactionLogView(SvpModuleGui svpModuleGui, Executor executor, SvpServerProxy proxy, Set<LocalVirtResourcesProvider> localVirtResourcesProviders) {
        super(new BorderLayout());
        this.proxy = proxy;
        this.executor = executor;
        add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
    }

    /**
     * Reads the transaction log of a deployed virt off the Swing thread and shows it.
     */
    public void showLog(String deploymentId) {
        // The proxy call runs on the executor, so a slow server does not block the Swing thread.
        executor.execute(() -> {
            TransactionLogResponse response = proxy.getTransactionLog(deploymentId);
            // The table model is changed only on the event dispatch thread.
            SwingUtilities.invokeLater(() -> {
                // Clearing first makes each call replace the shown log instead of adding to it.
                model.setRowCount(0);
                for (Object exchange : response.getTransactionLog()) {
                    // Every log entry must be a MessageExchange, or the cast throws on the Swing
                    // thread.
                    MessageExchange messageExchange = (MessageExchange) exchange;
                    model.addRow(new Object[]{new Date(messageExchange.getTimestamp()), messageExchange.getEndpoint(), messageExchange.getTimeTaken()});
                }
            });
        });
    }
}
