package com.welvitro.servicev.view.virt.jms;

import com.welvitro.servicev.core.model.VirtItem;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The kind of a virt without a port (JMS, JDBC, TCP), shown under its mini view.
 */
public class CustomMiniVirtSouthPanel extends JPanel {
    public CustomMiniVirtSouthPanel(VirtItem virtItem, String labelText) {
        super(new FlowLayout(FlowLayout.LEFT));
        // The label shows the caller's text as given.
        add(new JLabel(labelText));
    }
}
