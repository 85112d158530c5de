package com.eviware.soapui.ui.support;

import com.eviware.soapui.ui.desktop.DesktopListener;
import com.eviware.soapui.ui.desktop.DesktopPanel;

/**
 * Every event is a no-op, so subclasses override only the events they need.
 */
public class DesktopListenerAdapter implements DesktopListener {

    public void desktopPanelSelected(DesktopPanel desktopPanel) {
    }

    public void desktopPanelCreated(DesktopPanel desktopPanel) {
    }

    public void desktopPanelClosed(DesktopPanel desktopPanel) {
    }
}
