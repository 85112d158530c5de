package com.eviware.soapui.impl.rest.panels.discovery;

import com.eviware.soapui.impl.rest.discovery.RestDiscoveryProxyController;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Tells where the recording proxy listens, for the client whose requests are to be discovered.
 */
public class RestDiscoveryProxyPanel extends JPanel {
    private final Timer timer;

    public RestDiscoveryProxyPanel(RestDiscoveryProxyController controller) {
        super(new BorderLayout());
        JLabel status = new JLabel("", SwingConstants.CENTER);
        status.setName("Proxy Status");
        add(status, BorderLayout.CENTER);
        timer = new Timer(500, e -> status.setText(controller.getProxyPort() < 0
                ? "Start recording to run the recording proxy"
                : "Send the requests through the HTTP proxy at 127.0.0.1:" + controller.getProxyPort()));
        timer.setInitialDelay(0);
        timer.start();
    }

    /**
     * The status stops being read when the panel leaves its window, as when discovery is closed,
     * and is read again when the panel is shown anew.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        timer.start();
    }

    @Override
    public void removeNotify() {
        timer.stop();
        super.removeNotify();
    }
}
