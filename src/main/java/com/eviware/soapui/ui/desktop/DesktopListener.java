package com.eviware.soapui.ui.desktop;

/**
 * Told when a panel of a desktop is created, selected or closed.
 */
public interface DesktopListener {

    /**
     * May be called more than once for the same selection.
     */
    void desktopPanelSelected(DesktopPanel desktopPanel);

    void desktopPanelCreated(DesktopPanel desktopPanel);

    void desktopPanelClosed(DesktopPanel desktopPanel);
}
