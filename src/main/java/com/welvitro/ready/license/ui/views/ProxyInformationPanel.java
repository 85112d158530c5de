package com.welvitro.ready.license.ui.views;

import com.eviware.soapui.support.UISupport;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Edits the proxy that the licence server is reached through.
 */
public class ProxyInformationPanel extends JPanel {

    public ProxyInformationPanel(final ProxyInformation proxyInformation) {
        super(new MigLayout("insets 5"));
        final JTextField hostField = new JTextField(proxyInformation.getHost(), 20);
        // A port of 0 or below shows as an empty field.
        final JTextField portField = new JTextField(proxyInformation.getPort() > 0 ? String.valueOf(proxyInformation.getPort()) : "", 5);
        add(new JLabel("Proxy host:"));
        add(hostField);
        add(new JLabel("Port:"));
        add(portField);
        JButton applyButton = new JButton("Apply");
        applyButton.addActionListener(e -> {
            try {
                String port = portField.getText().trim();
                // An empty port gives 0. The host is trimmed, so a blank host clears the proxy.
                proxyInformation.apply(hostField.getText().trim(), port.isEmpty() ? 0 : Integer.parseInt(port));
            } catch (NumberFormatException ex) {
                UISupport.showErrorMessage("The proxy port must be a number.");
            }
        });
        add(applyButton);
    }
}
