package com.eviware.soapui.ready;

import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.ui.desktop.AbstractSoapUIDesktop;
import com.eviware.soapui.ui.desktop.DesktopPanel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A desktop that shows one panel at a time, the one last shown; the navigator keeps the focus.
 */
public class SinglePanelDesktop extends AbstractSoapUIDesktop {
    private final JPanel panelArea = new JPanel(new BorderLayout());
    private final ClassicModuleGui.DesktopType desktopType;

    public SinglePanelDesktop(Workspace workspace, ReadyApiPanelBuilderRegistry panelBuilderRegistry,
                              ClassicModuleGui.DesktopType desktopType) {
        super(workspace, panelBuilderRegistry);
        this.desktopType = desktopType;
    }

    @Override
    protected JComponent getPanelArea() {
        return panelArea;
    }

    /**
     * Nothing happens when a panel is added. It appears only when selected, and then it replaces
     * whatever was shown.
     */
    @Override
    protected void addToPanelArea(DesktopPanel desktopPanel) {
    }

    @Override
    protected void selectInPanelArea(DesktopPanel desktopPanel) {
        panelArea.removeAll();
        Component component = desktopPanel.getComponent();
        // When the panel is wrapped, the shown component is the scroll pane, so isShowing also
        // checks the viewport.
        panelArea.add(desktopType.needsScrollPane() ? new JScrollPane(component) : component, BorderLayout.CENTER);
        // After a swap the area must be laid out and painted again, or the old panel stays on
        // screen.
        panelArea.revalidate();
        panelArea.repaint();
    }

    @Override
    protected void removeFromPanelArea(DesktopPanel desktopPanel) {
        // Removing a panel that is not shown leaves the shown one in place. The count check keeps
        // getComponent(0) from throwing on an empty area.
        if (panelArea.getComponentCount() > 0 && isShowing(desktopPanel)) {
            panelArea.removeAll();
            panelArea.repaint();
        }
    }

    private boolean isShowing(DesktopPanel desktopPanel) {
        Component shown = panelArea.getComponent(0);
        return shown == desktopPanel.getComponent()
                || (shown instanceof JScrollPane && ((JScrollPane) shown).getViewport().getView() == desktopPanel.getComponent());
    }

    public boolean shouldGivePanelsFocus() {
        return false;
    }
}
