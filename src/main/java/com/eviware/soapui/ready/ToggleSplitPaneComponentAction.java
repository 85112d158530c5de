package com.eviware.soapui.ready;

import com.eviware.soapui.ui.ToggleViewItemMessage;
import com.welvitro.ready.ui.style.GlobalStyles;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import net.engio.mbassy.listener.Handler;

/**
 * Shows or hides one side of a split pane when the view component with its name is switched in
 * the View menu; a side shown again gets back the divider location it had.
 */
public class ToggleSplitPaneComponentAction {
    private final String name;
    private final JComponent component;
    private final JSplitPane splitPane;
    private final float weight;
    /**
     * -1 means no location has been saved yet, so the first showing uses weight instead.
     */
    private int lastDividerLocation = -1;

    public ToggleSplitPaneComponentAction(String name, JComponent component, JSplitPane splitPane, float weight) {
        this.name = name;
        this.component = component;
        this.splitPane = splitPane;
        this.weight = weight;
    }

    public void toggle() {
        if (component.isVisible()) {
            lastDividerLocation = splitPane.getDividerLocation();
            component.setVisible(false);
            // A divider size of 0 leaves no divider beside the hidden side.
            splitPane.setDividerSize(0);
        } else {
            component.setVisible(true);
            splitPane.setDividerSize(GlobalStyles.dividerSize());
            // A saved location of 0 also falls back to weight.
            if (lastDividerLocation > 0) {
                splitPane.setDividerLocation(lastDividerLocation);
            } else {
                // The float widens to double, so this is a proportion of the pane's size, from 0.0
                // to 1.0. A value outside that range throws IllegalArgumentException.
                splitPane.setDividerLocation(weight);
            }
        }
        splitPane.revalidate();
    }

    public boolean isVisible() {
        return component.isVisible();
    }

    @Handler
    public void handleToggleViewItemMessage(ToggleViewItemMessage message) {
        // The side is switched only when the menu state differs from what is shown, so a repeated
        // message does not flip it back. The change is queued on the Swing thread.
        if (message.getName().equals(name) && message.isSelected() != component.isVisible()) {
            SwingUtilities.invokeLater(this::toggle);
        }
    }
}
