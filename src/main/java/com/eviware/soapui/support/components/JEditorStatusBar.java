package com.eviware.soapui.support.components;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The line under an editor that tells about what is selected in it.
 */
public class JEditorStatusBar extends JPanel {
    private final JLabel infoLabel = new JLabel();

    public JEditorStatusBar() {
        super(new BorderLayout());
        // Padding of 2 px at top and bottom, 3 px left and right.
        setBorder(BorderFactory.createEmptyBorder(2, 3, 2, 3));
        add(infoLabel, BorderLayout.CENTER);
    }

    public void setInfo(String info) {
        infoLabel.setText(info);
    }
}
