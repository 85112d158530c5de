package com.welvitro.servicev.view.virt;

import com.welvitro.servicev.core.virt.http.LocalHttpVirtItem;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The check of the request headers that a local HTTP virt expects.
 */
public class VirtHeaderValidatorView extends JPanel {
    public VirtHeaderValidatorView(LocalHttpVirtItem virtItem) {
        super(new BorderLayout());
        // The title is read once, so a rename does not update this heading.
        add(new JLabel("Request headers of " + virtItem.getTitle()), BorderLayout.NORTH);
    }
}
