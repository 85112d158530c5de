package com.welvitro.servicev.view.virt;

import com.welvitro.servicev.core.model.AuditLog;
import com.welvitro.servicev.server.proxy.SvpServerProxy;
import com.welvitro.servicev.server.proxy.response.ActivityLogResponse;

import java.awt.BorderLayout;
import java.util.Date;
import java.util.concurrent.Executor;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * The activity log of a virt server: who did what, when.
 */
public class VirtServerActivityLogView extends JPanel {
    public VirtServerActivityLogView(SvpServerProxy proxy, Executor executor) {
        super(new BorderLayout());
        DefaultTableModel model = new DefaultTableModel(new Object[]{"Time", "User", "Activity"}, 0);
        add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        // The fetch runs on the executor; rows are added on the event thread, since the table
        // listens to the model.
        executor.execute(() -> {
            ActivityLogResponse response = proxy.getActivityLogs();
            SwingUtilities.invokeLater(() -> {
                for (Object entry : response.getActivityLogs()) {
                    AuditLog log = (AuditLog) entry;
                    // getTimestamp is taken as milliseconds since the epoch; rows keep the
                    // server's order and are never refreshed.
                    model.addRow(new Object[]{new Date(log.getTimestamp()), log.getUser(), log.getMessage()});
                }
            });
        });
    }
}
