package com.eviware.soapui.model;

import com.eviware.soapui.ui.desktop.DesktopPanel;

import java.awt.Component;

/**
 * Builds the panels of one kind of model item: the overview shown under the navigator and the
 * panel shown on the desktop.
 */
public interface PanelBuilder<T extends ModelItem> {

    /**
     * Tells whether buildOverviewPanel has a panel to build for this kind of item.
     */
    boolean hasOverviewPanel();

    Component buildOverviewPanel(T modelItem);

    boolean hasDesktopPanel();

    DesktopPanel buildDesktopPanel(T modelItem);
}
