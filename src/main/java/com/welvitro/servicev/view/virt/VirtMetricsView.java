package com.welvitro.servicev.view.virt;

import com.welvitro.servicev.server.proxy.SvpServerProxy;
import com.welvitro.servicev.server.proxy.response.DeploymentListResponse;

import java.awt.FlowLayout;
import java.util.concurrent.Executor;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * How many virts a virt server runs, and how many it may run.
 */
public class VirtMetricsView extends JPanel {
    public VirtMetricsView(SvpServerProxy proxy, Executor executor) {
        super(new FlowLayout(FlowLayout.LEFT));
        JLabel label = new JLabel();
        add(label);
        // The server call runs on the executor, off the Swing event thread; the label stays empty
        // until it answers.
        executor.execute(() -> {
            DeploymentListResponse response = proxy.getDeployments();
            long running = response.getDeploymentSummaryList().stream()
                    .filter(summary -> summary.getVirtItem() != null && summary.getVirtItem().isRunning()).count();
            // Back on the event thread for the label. Only summaries with a running virt item
            // count toward running.
            SwingUtilities.invokeLater(() -> label.setText(response.isSuccess()
                    ? "Running " + running + " of " + response.getRunningVirtLimit() + " allowed; licence: " + response.getExpiryInformation()
                    : response.getErrorMessage()));
        });
    }
}
