package com.eviware.soapui.ui.support;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The number of problems of a tab, in a small bubble at the tab's upper right corner, on the
 * layered pane of the editor's window.
 */
public class TabWarningsBadge extends JLabel {
    private final JComponent owner;
    private JLayeredPane layeredPane;

    public TabWarningsBadge(JComponent owner) {
        super("", SwingConstants.CENTER);
        this.owner = owner;
        setOpaque(true);
        setForeground(Color.WHITE);
        setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
    }

    public void showBubble(Component tab, int problemNumber, boolean hasErrors) {
        setText(String.valueOf(problemNumber));
        // Red when any of the problems is an error, otherwise orange.
        setBackground(hasErrors ? new Color(0xD9, 0x53, 0x4F) : new Color(0xF0, 0xAD, 0x4E));
        // Looked up on every call; until the owner is in a window there is no layered pane and no
        // bubble is shown.
        layeredPane = owner.getRootPane() == null ? null : owner.getRootPane().getLayeredPane();
        if (layeredPane == null) {
            return;
        }
        // The tab's upper right corner in layered-pane coordinates; the bubble is centred on it,
        // so a 20x14 bubble is placed 10 to the left and 7 above.
        Point corner = SwingUtilities.convertPoint(tab, tab.getWidth(), 0, layeredPane);
        setSize(getPreferredSize());
        setLocation(corner.x - getWidth() / 2, corner.y - getHeight() / 2);
        layeredPane.add(this, JLayeredPane.POPUP_LAYER);
        setVisible(true);
    }

    public void release() {
        if (layeredPane != null) {
            // The repaint clears the area the bubble covered.
            layeredPane.remove(this);
            layeredPane.repaint();
            layeredPane = null;
        }
    }
}
