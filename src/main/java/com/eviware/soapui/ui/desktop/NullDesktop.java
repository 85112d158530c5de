package com.eviware.soapui.ui.desktop;

import com.eviware.soapui.model.ModelItem;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The desktop in use while no module screen is shown: it shows nothing.
 */
public class NullDesktop implements SoapUIDesktop {
    /**
     * The same empty panel is returned each time.
     */
    private final JPanel component = new JPanel();

    public DesktopPanel showDesktopPanel(ModelItem modelItem) {
        return null;
    }

    public DesktopPanel showDesktopPanel(DesktopPanel desktopPanel) {
        // The panel is handed back without being added, so getDesktopPanels() stays empty.
        return desktopPanel;
    }

    public boolean closeDesktopPanel(DesktopPanel desktopPanel) {
        return false;
    }

    public DesktopPanel[] getDesktopPanels() {
        return new DesktopPanel[0];
    }

    /**
     * Listeners are dropped because no panel events happen on this desktop.
     */
    public void addDesktopListener(DesktopListener listener) {
    }

    public void removeDesktopListener(DesktopListener listener) {
    }

    public JComponent getDesktopComponent() {
        return component;
    }

    public void init() {
    }

    public boolean shouldGivePanelsFocus() {
        return false;
    }

    public void moduleUIPrefsChanged() {
    }

    public void addInspector(String name, String description) {
    }

    public void setInspectorContent(String name, JComponent content) {
    }

    public boolean hasInspectors() {
        return false;
    }

    public boolean areInspectorsVisible() {
        return false;
    }

    public void showInspectors() {
    }

    public void hideInspectors() {
    }
}
