package com.eviware.soapui.impl;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;

import java.awt.Component;

/**
 * A panel builder that builds no panels; subclasses build the ones they have.
 */
public class EmptyPanelBuilder<T extends ModelItem> implements PanelBuilder<T> {

    public boolean hasOverviewPanel() {
        return false;
    }

    /**
     * Null matches hasOverviewPanel being false; a subclass overriding one of the pair overrides
     * the other.
     */
    public Component buildOverviewPanel(T modelItem) {
        return null;
    }

    public boolean hasDesktopPanel() {
        return false;
    }

    public DesktopPanel buildDesktopPanel(T modelItem) {
        return null;
    }
}
