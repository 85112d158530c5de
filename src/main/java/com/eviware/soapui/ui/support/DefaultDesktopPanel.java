package com.eviware.soapui.ui.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ui.desktop.DesktopPanel;

import javax.swing.JComponent;

/**
 * A desktop panel of a component that shows no model item.
 */
public class DefaultDesktopPanel implements DesktopPanel {
    private final String title;
    private final String description;
    private final JComponent component;

    public DefaultDesktopPanel(String title, String description, JComponent component) {
        this.title = title;
        this.description = description;
        this.component = component;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public ModelItem getModelItem() {
        // Null, since the panel shows only its component and no model item.
        return null;
    }

    @Override
    public JComponent getComponent() {
        return component;
    }

    /**
     * True when the panel may close.
     */
    public boolean onClose(boolean canCancel) {
        // Always lets the panel close; canCancel is not consulted.
        return true;
    }
}
