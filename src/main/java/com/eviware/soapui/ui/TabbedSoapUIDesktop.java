package com.eviware.soapui.ui;

import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.ready.ReadyApiPanelBuilderRegistry;
import com.eviware.soapui.ui.desktop.AbstractSoapUIDesktop;
import com.eviware.soapui.ui.desktop.DesktopPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

/**
 * A desktop that shows each panel in a tab of its own; a tab is closed from its popup menu.
 */
public class TabbedSoapUIDesktop extends AbstractSoapUIDesktop {
    private final JTabbedPane tabs = new JTabbedPane();

    public TabbedSoapUIDesktop(Workspace workspace, ReadyApiPanelBuilderRegistry panelBuilderRegistry) {
        super(workspace, panelBuilderRegistry);
        // Any change of the selected tab is reported, including the first tab becoming selected
        // when it is added and another tab becoming selected when the selected one is removed.
        tabs.addChangeListener(e -> {
            DesktopPanel selected = getSelectedPanel();
            // Null when no tab is selected or no shown panel owns the selected tab.
            if (selected != null) {
                fireDesktopPanelSelected(selected);
            }
        });
        tabs.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }

            private void showPopup(MouseEvent e) {
                int index = tabs.indexAtLocation(e.getX(), e.getY());
                // The index is -1 when the click is not on a tab.
                if (e.isPopupTrigger() && index >= 0) {
                    // The panel is looked up when the menu opens, so Close acts on the tab that
                    // was clicked.
                    DesktopPanel desktopPanel = panelAt(index);
                    JPopupMenu popup = new JPopupMenu();
                    JMenuItem close = new JMenuItem("Close");
                    close.addActionListener(event -> closeDesktopPanel(desktopPanel));
                    popup.add(close);
                    popup.show(tabs, e.getX(), e.getY());
                }
            }
        });
    }

    private DesktopPanel getSelectedPanel() {
        int index = tabs.getSelectedIndex();
        return index < 0 ? null : panelAt(index);
    }

    private DesktopPanel panelAt(int index) {
        for (DesktopPanel desktopPanel : getDesktopPanels()) {
            // Panels are matched to tabs by component identity.
            if (desktopPanel.getComponent() == tabs.getComponentAt(index)) {
                return desktopPanel;
            }
        }
        return null;
    }

    @Override
    protected JComponent getPanelArea() {
        return tabs;
    }

    @Override
    protected void addToPanelArea(DesktopPanel desktopPanel) {
        tabs.addTab(desktopPanel.getTitle(), desktopPanel.getComponent());
        // The tab index is looked up on each title change because closing earlier tabs shifts it.
        desktopPanel.getComponent().addPropertyChangeListener(DesktopPanel.TITLE_PROPERTY,
                event -> tabs.setTitleAt(tabs.indexOfComponent(desktopPanel.getComponent()), desktopPanel.getTitle()));
    }

    @Override
    protected void selectInPanelArea(DesktopPanel desktopPanel) {
        tabs.setSelectedComponent(desktopPanel.getComponent());
    }

    @Override
    protected void removeFromPanelArea(DesktopPanel desktopPanel) {
        tabs.remove(desktopPanel.getComponent());
    }

    public boolean shouldGivePanelsFocus() {
        return true;
    }
}
