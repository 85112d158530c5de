package com.welvitro.servicev.ui;

import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.WizardStepPanel;
import com.welvitro.ready.util.ReadyTools;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Asks for the address of the real API, whose traffic the virtual service records by routing
 * requests to it.
 */
public class SelectRoutingUrlPanel extends WizardStepPanel {
    /**
     * Key under which leave stores the checked address in the wizard context.
     */
    public static final String ROUTING_URL = "routingUrl";
    private final JTextField routingUrl = new JTextField("http://");

    public SelectRoutingUrlPanel(String helpText, String helpUrl) {
        super("Select the API to record");
        setLayout(new BorderLayout(4, 4));
        add(new JLabel("Address of the API that requests are routed to"), BorderLayout.NORTH);
        add(routingUrl, BorderLayout.CENTER);
        JButton help = new JButton(helpText);
        help.addActionListener(e -> ReadyTools.openURL(UISupport.modifyUrl(helpUrl, 0)));
        add(help, BorderLayout.SOUTH);
    }

    @Override
    public boolean leave(Map<String, Object> context) {
        String url = routingUrl.getText().trim();
        if (!url.matches("https?://.+")) {
            UISupport.showErrorMessage("Give the http or https address of the API");
            return false;
        }
        context.put(ROUTING_URL, url);
        return true;
    }
}
