package com.welvitro.servicev.view.virt.http;

import com.welvitro.servicev.core.model.VirtItem;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The address of a virt, shown under its mini view.
 */
public class VirtPortPanel extends JPanel {
    public VirtPortPanel(VirtItem virtItem) {
        super(new FlowLayout(FlowLayout.LEFT));
        // A null address shows as blank, and the label is not updated later.
        add(new JLabel(virtItem.getUrl() == null ? "" : virtItem.getUrl()));
    }
}
