package com.eviware.soapui.support.components;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * A tool bar that can hold components at their own size.
 */
public class JXToolBar extends JToolBar {

    public JXToolBar() {
        // With rollover, buttons show their border only under the mouse.
        setRollover(true);
    }

    /**
     * Adds the component so that the tool bar does not stretch it.
     */
    public <T extends JComponent> T addFixed(T component) {
        // Capped at the preferred size it has now; later growth of its content is not allowed for.
        component.setMaximumSize(component.getPreferredSize());
        add(component);
        return component;
    }

    /**
     * Space that takes what the tool bar has left, pushing what follows to its end.
     */
    public void addGlue() {
        add(Box.createHorizontalGlue());
    }

    /**
     * Adds the small gap that stands between related entries.
     */
    public void addRelatedGap() {
        // Adds a gap 4 px wide and no height.
        addSeparator(new java.awt.Dimension(4, 0));
    }
}
