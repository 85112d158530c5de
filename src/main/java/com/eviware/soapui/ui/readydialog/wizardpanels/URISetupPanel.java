package com.eviware.soapui.ui.readydialog.wizardpanels;

import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.WizardStepPanel;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Asks for the address of a REST endpoint, with its resource path.
 */
public class URISetupPanel extends WizardStepPanel {
    public static final String URI = "uri";
    /**
     * Starts with the scheme, so a typed "host/path" becomes an absolute address.
     */
    private final JTextField uri = new JTextField("http://");

    public URISetupPanel() {
        super("Enter the REST address");
        setLayout(new BorderLayout(4, 4));
        add(new JLabel("Address of the REST endpoint, with its path"), BorderLayout.NORTH);
        add(uri, BorderLayout.CENTER);
    }

    @Override
    public boolean leave(Map<String, Object> context) {
        try {
            // Trimmed so that spaces around the address do not fail parsing.
            java.net.URI value = new java.net.URI(uri.getText().trim());
            // Text without a scheme, such as "localhost/path", parses as a URI with no host; it is
            // refused like a syntax error.
            if (value.getHost() == null) {
                throw new java.net.URISyntaxException(uri.getText(), "no host");
            }
            context.put(URI, value);
            return true;
        } catch (java.net.URISyntaxException e) {
            UISupport.showErrorMessage("Give an address such as http://host/path");
            return false;
        }
    }
}
