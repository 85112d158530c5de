package com.eviware.soapui.ui.desktop;

import com.eviware.soapui.model.ModelItem;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * A panel of the desktop that shows a model item.
 */
public interface DesktopPanel {
    /**
     * Names of the properties fired on getComponent(); the tabbed desktop renames a tab on
     * TITLE_PROPERTY.
     */
    String TITLE_PROPERTY = "title";
    String ICON_PROPERTY = "icon";

    String getTitle();

    ModelItem getModelItem();

    JComponent getComponent();

    /**
     * True when the panel shows the given model item or one under it; such a panel closes with it.
     */
    default boolean dependsOn(ModelItem modelItem) {
        // A panel without a model item never depends on any item.
        return getModelItem() != null && DesktopHistory.dependsOn(getModelItem(), modelItem);
    }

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
