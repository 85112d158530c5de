package com.eviware.soapui.ui;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ui.desktop.DesktopHistory;
import com.eviware.soapui.ui.desktop.DesktopListener;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.desktop.SoapUIDesktop;
import com.eviware.soapui.ui.support.DesktopListenerAdapter;

import javax.swing.JComponent;

/**
 * Wraps a desktop and records each panel that it selects in the desktop history, so the toolbar
 * can step back and forward through them.
 */
public class HistoryAwareDesktop implements SoapUIDesktop {
    private final SoapUIDesktop desktop;

    public HistoryAwareDesktop(SoapUIDesktop desktop, DesktopHistory desktopHistory) {
        this.desktop = desktop;
        // The history hears every selection on the wrapped desktop, including selections made
        // through other references to it. This wrapper's show methods record nothing themselves.
        desktop.addDesktopListener(new DesktopListenerAdapter() {
            @Override
            public void desktopPanelSelected(DesktopPanel desktopPanel) {
                desktopHistory.addEntry(desktopPanel);
            }
        });
    }

    /**
     * The desktop that this one wraps.
     */
    public SoapUIDesktop getDesktop() {
        return desktop;
    }

    /**
     * This and the methods below only forward. A shown panel reaches the history only if the
     * wrapped desktop reports it as selected.
     */
    public DesktopPanel showDesktopPanel(ModelItem modelItem) {
        return desktop.showDesktopPanel(modelItem);
    }

    public DesktopPanel showDesktopPanel(DesktopPanel desktopPanel) {
        return desktop.showDesktopPanel(desktopPanel);
    }

    public boolean closeDesktopPanel(DesktopPanel desktopPanel) {
        return desktop.closeDesktopPanel(desktopPanel);
    }

    public DesktopPanel[] getDesktopPanels() {
        return desktop.getDesktopPanels();
    }

    /**
     * Listeners are added to the wrapped desktop, so they receive the same events as the history
     * listener.
     */
    public void addDesktopListener(DesktopListener listener) {
        desktop.addDesktopListener(listener);
    }

    public void removeDesktopListener(DesktopListener listener) {
        desktop.removeDesktopListener(listener);
    }

    public JComponent getDesktopComponent() {
        return desktop.getDesktopComponent();
    }

    public void init() {
        desktop.init();
    }

    public boolean shouldGivePanelsFocus() {
        return desktop.shouldGivePanelsFocus();
    }

    public void moduleUIPrefsChanged() {
        desktop.moduleUIPrefsChanged();
    }

    public void addInspector(String name, String description) {
        desktop.addInspector(name, description);
    }

    public void setInspectorContent(String name, JComponent content) {
        desktop.setInspectorContent(name, content);
    }

    public boolean hasInspectors() {
        return desktop.hasInspectors();
    }

    public boolean areInspectorsVisible() {
        return desktop.areInspectorsVisible();
    }

    public void showInspectors() {
        desktop.showInspectors();
    }

    public void hideInspectors() {
        desktop.hideInspectors();
    }
}
