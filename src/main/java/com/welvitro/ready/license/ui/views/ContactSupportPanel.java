package com.welvitro.ready.license.ui.views;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Where to ask about licences.
 */
public class ContactSupportPanel extends JPanel {

    /**
     * The default FlowLayout puts the text and the address on one line.
     */
    public ContactSupportPanel(LicenseEmailClickablePanel supportEmail) {
        add(new JLabel("Questions about licenses? Write to"));
        add(supportEmail);
    }
}
