package com.eviware.soapui.ui.desktop;

import com.eviware.soapui.model.ModelItem;

import javax.swing.JComponent;

/**
 * The area of a module screen where the panels of model items are shown, with an optional
 * inspector area beside it.
 */
public interface SoapUIDesktop {

    /**
     * Returns null when no panel can be built for the item.
     */
    DesktopPanel showDesktopPanel(ModelItem modelItem);

    DesktopPanel showDesktopPanel(DesktopPanel desktopPanel);

    boolean closeDesktopPanel(DesktopPanel desktopPanel);

    DesktopPanel[] getDesktopPanels();

    void addDesktopListener(DesktopListener listener);

    void removeDesktopListener(DesktopListener listener);

    JComponent getDesktopComponent();

    void init();

    boolean shouldGivePanelsFocus();

    void moduleUIPrefsChanged();

    void addInspector(String name, String description);

    void setInspectorContent(String name, JComponent content);

    boolean hasInspectors();

    boolean areInspectorsVisible();

    void showInspectors();

    void hideInspectors();
}
