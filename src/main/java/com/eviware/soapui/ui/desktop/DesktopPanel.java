package com.eviware.soapui.ui.desktop;

import com.eviware.soapui.model.ModelItem;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * A panel of the desktop that shows a model item.
 */
public interface DesktopPanel {
    String TITLE_PROPERTY = "title";
    String ICON_PROPERTY = "icon";

    String getTitle();

    ModelItem getModelItem();

    JComponent getComponent();

    /**
     * Called when the desktop closes the panel.
     */
    default void onClose() {
    }

    /**
     * Applies the current look and feel to the panel again.
     */
    default void updatePanelUI() {
        SwingUtilities.updateComponentTreeUI(getComponent());
    }
}
