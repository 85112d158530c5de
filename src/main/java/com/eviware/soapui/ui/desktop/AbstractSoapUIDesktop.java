package com.eviware.soapui.ui.desktop;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.ready.ReadyApiPanelBuilderRegistry;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemDeletionMessage;
import com.welvitro.ready.license.exception.InvalidLicenseException;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import net.engio.mbassy.listener.Handler;

/**
 * Keeps the panels of a desktop and tells its listeners about them; builds a missing panel with the
 * panel builder registered for the model item. The inspectors stand in a tabbed area right of the
 * panels, hidden until they are given content.
 */
public abstract class AbstractSoapUIDesktop implements SoapUIDesktop {
    private final Workspace workspace;
    private final ReadyApiPanelBuilderRegistry panelBuilderRegistry;
    /**
     * Copy-on-write, so a listener may add or remove listeners while it is being told of an event.
     */
    private final List<DesktopListener> listeners = new CopyOnWriteArrayList<>();
    private final List<DesktopPanel> desktopPanels = new ArrayList<>();
    private final Map<String, JPanel> inspectors = new LinkedHashMap<>();
    private final JTabbedPane inspectorTabs = new JTabbedPane();
    private JSplitPane desktopComponent;
    /**
     * Set only while a deletion is handled, so that panels depending on the deleted item are not
     * reported as selected.
     */
    private ModelItem itemDeleted;

    protected AbstractSoapUIDesktop(Workspace workspace, ReadyApiPanelBuilderRegistry panelBuilderRegistry) {
        this.workspace = workspace;
        this.panelBuilderRegistry = panelBuilderRegistry;
        // Registered so that the @Handler methods receive messages.
        EventBus.getEventBus().register(this);
    }

    /**
     * Closes each panel that depends on the deleted item: the message comes before the item is
     * removed, while its parents are still there. A panel that is closing is not selected on the
     * way, so its item goes back to no listener.
     */
    @Handler
    public void handleModelItemDeletion(ModelItemDeletionMessage message) {
        itemDeleted = message.getItemDeleted();
        // This loops over a copy because closeDesktopPanel() removes panels from the list.
        for (DesktopPanel desktopPanel : getDesktopPanels()) {
            if (desktopPanel.dependsOn(itemDeleted)) {
                closeDesktopPanel(desktopPanel);
            }
        }
        // Cleared so that later selections reach the listeners again.
        itemDeleted = null;
    }

    protected abstract JComponent getPanelArea();

    protected abstract void addToPanelArea(DesktopPanel desktopPanel);

    protected abstract void selectInPanelArea(DesktopPanel desktopPanel);

    protected abstract void removeFromPanelArea(DesktopPanel desktopPanel);

    protected Workspace getWorkspace() {
        return workspace;
    }

    public DesktopPanel showDesktopPanel(ModelItem modelItem) {
        DesktopPanel desktopPanel = findDesktopPanel(modelItem);
        if (desktopPanel == null) {
            // Without a registry or a builder, only panels that are already shown can be shown.
            PanelBuilder<ModelItem> builder = panelBuilderRegistry == null ? null : panelBuilderRegistry.getPanelBuilder(modelItem);
            if (builder == null || !builder.hasDesktopPanel()) {
                return null;
            }
            try {
                desktopPanel = builder.buildDesktopPanel(modelItem);
            } catch (Exception e) {
                // Only a licence failure yields null; any other exception goes on to the caller.
                if (e instanceof InvalidLicenseException) {
                    // the user was told that the editor needs a licence
                    return null;
                }
                throw e;
            }
            if (desktopPanel == null) {
                return null;
            }
        }
        return showDesktopPanel(desktopPanel);
    }

    public DesktopPanel showDesktopPanel(DesktopPanel desktopPanel) {
        // A panel is added and reported as created only once; showing it again only selects it.
        if (!desktopPanels.contains(desktopPanel)) {
            desktopPanels.add(desktopPanel);
            addToPanelArea(desktopPanel);
            for (DesktopListener listener : listeners) {
                listener.desktopPanelCreated(desktopPanel);
            }
        }
        // Selecting in the area may itself fire a selection, as the tabbed desktop does, so
        // listeners can hear of one selection twice.
        selectInPanelArea(desktopPanel);
        fireDesktopPanelSelected(desktopPanel);
        return desktopPanel;
    }

    protected void fireDesktopPanelSelected(DesktopPanel desktopPanel) {
        if (itemDeleted != null && desktopPanel.dependsOn(itemDeleted)) {
            return;
        }
        for (DesktopListener listener : listeners) {
            listener.desktopPanelSelected(desktopPanel);
        }
    }

    private DesktopPanel findDesktopPanel(ModelItem modelItem) {
        for (DesktopPanel desktopPanel : desktopPanels) {
            // Panels are matched by identity, so a null item matches the first panel that has no
            // model item.
            if (desktopPanel.getModelItem() == modelItem) {
                return desktopPanel;
            }
        }
        return null;
    }

    public boolean closeDesktopPanel(DesktopPanel desktopPanel) {
        // Returns false for a panel that is not shown, so closing twice runs onClose() and the
        // listeners only once.
        if (!desktopPanels.remove(desktopPanel)) {
            return false;
        }
        // The panel leaves the list before the area, so a tab the area selects in its place is
        // looked up among the remaining panels.
        removeFromPanelArea(desktopPanel);
        desktopPanel.onClose();
        for (DesktopListener listener : listeners) {
            listener.desktopPanelClosed(desktopPanel);
        }
        return true;
    }

    public DesktopPanel[] getDesktopPanels() {
        return desktopPanels.toArray(new DesktopPanel[0]);
    }

    public void addDesktopListener(DesktopListener listener) {
        listeners.add(listener);
    }

    public void removeDesktopListener(DesktopListener listener) {
        listeners.remove(listener);
    }

    public JComponent getDesktopComponent() {
        if (desktopComponent == null) {
            // The split pane is built on first use because getPanelArea() reads subclass fields,
            // which are not yet set while this constructor runs.
            desktopComponent = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, getPanelArea(), inspectorTabs);
            // The panel area takes 75% of any extra width and the inspectors take the rest.
            desktopComponent.setResizeWeight(0.75);
            desktopComponent.setBorder(null);
            // Hidden until setInspectorContent() or showInspectors() shows it.
            inspectorTabs.setVisible(false);
        }
        return desktopComponent;
    }

    public void init() {
    }

    public void moduleUIPrefsChanged() {
        getPanelArea().revalidate();
    }

    public void addInspector(String name, String description) {
        JPanel inspector = new JPanel(new BorderLayout());
        // If a name is added again, the map points to the new panel and the earlier tab stays.
        inspectors.put(name, inspector);
        inspectorTabs.addTab(name, null, inspector, description);
    }

    public void setInspectorContent(String name, JComponent content) {
        JPanel inspector = inspectors.get(name);
        // Content for an unknown name is ignored.
        if (inspector == null) {
            return;
        }
        inspector.removeAll();
        inspector.add(content, BorderLayout.CENTER);
        inspector.revalidate();
        inspectorTabs.setSelectedComponent(inspector);
        showInspectors();
    }

    public boolean hasInspectors() {
        return !inspectors.isEmpty();
    }

    public boolean areInspectorsVisible() {
        return inspectorTabs.isVisible();
    }

    public void showInspectors() {
        // Nothing is shown when no inspector has been added.
        if (hasInspectors()) {
            inspectorTabs.setVisible(true);
            // This builds the split pane if needed, so desktopComponent is set on the next line.
            getDesktopComponent().revalidate();
            // The divider is placed at 75% of the pane's current width, matching the resize
            // weight.
            desktopComponent.setDividerLocation(0.75);
        }
    }

    public void hideInspectors() {
        inspectorTabs.setVisible(false);
        getDesktopComponent().revalidate();
    }
}
