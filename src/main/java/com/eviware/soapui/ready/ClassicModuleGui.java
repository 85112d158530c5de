/*
 * Base for a module's Swing GUI: it builds a ClassicModulePanel that holds a navigator, a desktop
 * and starter pages keyed by license type, and keeps that panel in step with the application.
 * buildUI picks the layout from getDesktopType and, in single-panel mode, wires navigator
 * selections to the desktop. activate publishes this module's desktop and navigator in
 * ApplicationEnvironment, and deactivate clears them. Event-bus handlers track the selected model
 * item so that initializeUI can display it again after moduleUIPrefsChanged hands a desktop-type
 * change to the superclass. A static set of starter page panels is shared by every instance, so
 * one module can reload the pages of the others.
 */
package com.eviware.soapui.ready;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.SettingsListener;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.settings.WorkspaceUISettings;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionListBuilder;
import com.eviware.soapui.ui.AStarterPage;
import com.eviware.soapui.ui.HistoryAwareDesktop;
import com.eviware.soapui.ui.Navigator;
import com.eviware.soapui.ui.NavigatorListener;
import com.eviware.soapui.ui.NavigatorModelItemFilter;
import com.eviware.soapui.ui.NavigatorStyle;
import com.eviware.soapui.ui.Reloadable;
import com.eviware.soapui.ui.StarterPage;
import com.eviware.soapui.ui.StarterPageDesktopPanel;
import com.eviware.soapui.ui.desktop.DesktopHistory;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.desktop.RecentModelItemDesktopListener;
import com.eviware.soapui.ui.desktop.SoapUIDesktop;
import com.google.inject.Inject;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.ThreadPools;
import com.welvitro.ready.core.event.ModelItemDeletionMessage;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.core.module.support.SimpleModuleGui;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.module.ModuleLicenseType;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.ui.ReadyApiUi;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import net.engio.mbassy.listener.Handler;

/**
 * Subclasses supply the URLs, menus, labels, callbacks and navigator style through the abstract
 * methods below, and the ModelItem filtering through accepts.
 */
@ReadyApiEventHandler
public abstract class ClassicModuleGui extends SimpleModuleGui implements NavigatorModelItemFilter {

    public static final String STARTER_PAGE_TOOL_TIP = "Info";
    private DesktopHistory desktopHistory;

    /**
     * Layout choices for the module desktop: isSinglePanel makes buildUI create a
     * SinglePanelDesktop, and needsScrollPane reports the second flag.
     */
    public enum DesktopType {
        MULTIPLE_PANELS(false, false, false),
        SINGLE_PANEL(true, false, false),
        SINGLE_PANEL_WITH_SCROLL(true, true, false);

        private boolean singlePanel;
        private boolean scrollPane;

        DesktopType(boolean singlePanel, boolean scrollPane, boolean verticalScrollBarAlwaysVisible) {
            this.singlePanel = singlePanel;
            this.scrollPane = scrollPane;
        }

        public boolean isSinglePanel() {
            return singlePanel;
        }

        public boolean needsScrollPane() {
            return scrollPane;
        }
    }

    protected abstract void logMalformedURLException(MalformedURLException malformedURLException);

    protected abstract URL getBackupUrl();

    protected abstract Map<ModuleLicenseType, String> getStarterPageUrls();

    protected abstract String getModuleId();

    protected abstract String getModuleLabel();

    protected abstract Map<String, Object> getJavaScriptCallbacks();

    protected abstract List<JMenu> buildMenus();

    public abstract String getModuleToolbarComponentGroupId();

    protected abstract ActionListBuilder getActionListBuilder();

    protected abstract NavigatorStyle getNavigatorStyle();

    /**
     * Set on the first activate, so the starter page is forced only on the first activation and
     * not on every switch to this module.
     */
    private boolean starterPageShown = false;
    private Workspace workspace;
    private LicensedModule licensedModule;
    private ReadyApiPanelBuilderRegistry panelBuilderRegistry;
    private DesktopType desktopType;

    /**
     * Last model item reported as selected. moduleUIPrefsChanged refreshes it before handing a
     * layout change to the superclass, so initializeUI can display it again. It is cleared when
     * that item is deleted.
     */
    private ModelItem selectedModelItem = null;

    /**
     * Static, so it gathers starter page panels from every instance. initializeUI adds to it,
     * reloadOtherStarterPages reads it, and this class never removes entries.
     */
    private static Set<StarterPageDesktopPanel> starterPanels = new HashSet<>();

    protected RecentModelItemDesktopListener recentModelItemDesktopListener;

    @Inject
    private ReadyApiUi readyApiUi;

    @Inject
    private ReadyApiEventBus readyApiEventBus;

    @Inject
    private LicenseManagerServiceFactory licenseManagerServiceFactory;

    /**
     * Registers a settings listener so that color-blind mode changes and settings reloads refresh
     * the child components. licensedModule may be null, as the two-argument constructor passes.
     */
    public ClassicModuleGui(Workspace workspace, String label, LicensedModule licensedModule) {
        super(label);
        this.licensedModule = licensedModule;
        this.workspace = workspace;
        ApplicationEnvironment.getSettings().addSettingsListener(new GuiSettingsListener());
    }

    public ClassicModuleGui(Workspace workspace, String label) {
        this(workspace, label, null);
    }

    /**
     * Builds one starter page for each license-type key of getStarterPageUrls. When a key's URL
     * string is malformed, the exception goes to logMalformedURLException and the backup URL
     * becomes the main URL as well, so the page still has a target.
     */
    private Map<ModuleLicenseType, StarterPage> createStarterPageMap() {
        Map<ModuleLicenseType, StarterPage> starterPageMap = new HashMap<>();
        for (ModuleLicenseType moduleLicenseType : getStarterPageUrls().keySet()) {
            URL backupUrl = getBackupUrl();
            URL starterURL;
            try {
                starterURL = new URL(getStarterPageUrls().get(moduleLicenseType));
            } catch (MalformedURLException e) {
                logMalformedURLException(e);
                starterURL = backupUrl;
            }
            starterPageMap.put(moduleLicenseType, AStarterPage.withTitleAndUrl(getModuleLabel(), starterURL)
                    .withBackupUrl(backupUrl)
                    .withDescription(getDescription())
                    .withModuleId(getModuleId())
                    .withoutStandardJavaScriptHandlers()
                    .withJavaScriptHandlers(getJavaScriptCallbacks())
                    .build());
        }
        return starterPageMap;
    }

    /**
     * Records every selection posted on the bus, including the FORCE_SELECT selections that
     * display posts.
     */
    @Handler
    public void handleModelItemSelected(ModelItemSelectionMessage modelItemSelectionMessage) {
        selectedModelItem = modelItemSelectionMessage.getItemSelected();
    }

    @Handler
    public void modelItemDeleted(ModelItemDeletionMessage modelItemDeletionMessage) {
        // Compares by identity, so the field is cleared only when the deleted object is the very
        // instance held as selected.
        if (selectedModelItem == modelItemDeletionMessage.getItemDeleted()) {
            selectedModelItem = null;
        }
    }

    protected String getDescription() {
        return STARTER_PAGE_TOOL_TIP;
    }

    protected DesktopType getDesktopType() {
        return DesktopType.SINGLE_PANEL;
    }

    public void addRecentItemListener(RecentModelItemDesktopListener recentModelItemDesktopListener) {
        getComponent().getDesktop().addDesktopListener(recentModelItemDesktopListener);
        recentModelItemDesktopListener.setOnChangeReloadable(getComponent().getStarterPagePanel());
    }

    @Inject
    public void setDesktopHistory(DesktopHistory desktopHistory) {
        this.desktopHistory = desktopHistory;
    }

    protected Workspace getWorkspace() {
        return workspace;
    }

    /**
     * Only ModelItems that accepts allows can be displayed; null and any other object type give
     * false.
     */
    public boolean canDisplay(Object object) {
        if (object instanceof ModelItem && accepts((ModelItem) object)) {
            return true;
        }
        return false;
    }

    /**
     * Returns null for objects that canDisplay rejects. A Workspace shows the starter page and
     * rebinds the recent-item listener to it. Any other accepted item opens its desktop panel and
     * posts a FORCE_SELECT selection on the injected bus.
     */
    public Object display(Object object) {
        if (!canDisplay(object)) {
            return null;
        }
        ModelItem modelItem = (ModelItem) object;
        DesktopPanel result;
        ClassicModulePanel component = getComponent();
        if (object instanceof Workspace) {
            result = component.showStarterPage();
            syncStarterPageReloadable();
        } else {
            SoapUIDesktop desktop = component.getDesktop();
            result = desktop.showDesktopPanel(modelItem);
            readyApiEventBus.post(new ModelItemSelectionMessage(modelItem, this,
                    ModelItemSelectionMessage.NavigatorSelectionStrategy.FORCE_SELECT));
            // When the desktop does not give focus to its panels, focus goes back to the navigator
            // tree.
            if (!desktop.shouldGivePanelsFocus()) {
                focusNavigator();
            }
        }
        return result;
    }

    /**
     * Points the recent-item listener at the current starter page panel so that changes reload
     * that panel. Nothing happens when no listener is set or it already targets that panel.
     */
    private void syncStarterPageReloadable() {
        if (recentModelItemDesktopListener != null && recentModelItemDesktopListener.getReloadable() != getComponent().getStarterPagePanel()) {
            recentModelItemDesktopListener.setOnChangeReloadable(getComponent().getStarterPagePanel());
        }
    }

    /**
     * Requests focus on the navigator tree at once, then again about 50 ms later. The delayed
     * request waits on a pool thread and runs on the Swing event thread through invokeLater; an
     * interrupted sleep just skips the wait.
     */
    private void focusNavigator() {
        Navigator navigator = getComponent().getNavigator();
        navigator.getMainTree().requestFocusInWindow();
        ThreadPools.getThreadPool().submit(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ignored) {
                }

                // Request focus once more after a short delay.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        navigator.getMainTree().requestFocusInWindow();
                    }
                });
            }
        });
    }

    /**
     * Shows the starter page only on the first activation and makes this module's desktop and
     * navigator the application-wide ones. The navigator's current item is reselected and posted
     * with DO_NOT_PROPAGATE on the static EventBus, not on the injected bus that display uses.
     */
    @Override
    public void activate() {
        super.activate();

        ClassicModulePanel component = getComponent();
        if (!starterPageShown) {
            getComponent().showStarterPage();
            starterPageShown = true;
        }

        ApplicationEnvironment.setDesktop(component.getDesktop());
        Navigator navigator = component.getNavigator();
        ApplicationEnvironment.setNavigator(navigator);
        navigator.setCurrentlyDisplayed(true);
        selectedModelItem = navigator.getSelectedItem();
        if (selectedModelItem != null) {
            UISupport.select(selectedModelItem);
            EventBus.getEventBus().post(new ModelItemSelectionMessage(selectedModelItem, this,
                    ModelItemSelectionMessage.NavigatorSelectionStrategy.DO_NOT_PROPAGATE));
        }

        focusNavigator();
    }

    /**
     * Saves the navigator position and then clears the global desktop and navigator, so the next
     * module to be activated sets its own.
     */
    @Override
    public void deactivate() {
        super.deactivate();
        getComponent().saveNavigatorPosition();
        ApplicationEnvironment.setDesktop(null);
        ApplicationEnvironment.setNavigator(null);
        getComponent().getNavigator().setCurrentlyDisplayed(false);
    }

    /**
     * Narrows the base component to ClassicModulePanel, the type that both branches of buildUI
     * build.
     */
    @Override
    public ClassicModulePanel getComponent() {
        return (ClassicModulePanel) super.getComponent();
    }

    @Inject
    public void setReadyApiPanelBuilderRegistry(ReadyApiPanelBuilderRegistry panelBuilderRegistry) {
        this.panelBuilderRegistry = panelBuilderRegistry;
    }

    /**
     * Stores the chosen type so that moduleUIPrefsChanged can detect a change. Single-panel mode
     * gives the panel a SinglePanelDesktop plus the desktop history and opens a desktop panel on
     * each navigator selection. Multiple-panel mode leaves the desktop and history to the
     * ClassicModulePanel builder.
     */
    @Override
    protected ClassicModulePanel buildUI() {
        desktopType = getDesktopType();
        if (desktopType.isSinglePanel()) {
            ClassicModulePanel modulePanel = ClassicModulePanel.withWorkspace(getWorkspace())
                    .withPanelBuilderRegistry(getPanelBuilderRegistry())
                    .withStarterPages(createStarterPageMap())
                    .withDesktop(new SinglePanelDesktop(getWorkspace(), panelBuilderRegistry, desktopType))
                    .withDesktopHistory(desktopHistory)
                    .withModelItemFilter(this)
                    .withReadyApiUi(readyApiUi)
                    .withLicenseManagerServiceFactory(licenseManagerServiceFactory)
                    .withLicensedModule(licensedModule)
                    .withActionListBuilder(getActionListBuilder())
                    .withNavigatorStyle(getNavigatorStyle())
                    .build(getModuleId());
            modulePanel.getNavigator().addNavigatorListener(new NavigatorListener() {
                public void nodeSelected(SoapUITreeNode selectedNode) {
                    // A null selection or a node without a model item leaves the desktop
                    // unchanged.
                    if (selectedNode != null && selectedNode.getModelItem() != null) {
                        SoapUIDesktop desktop = modulePanel.getDesktop();
                        desktop.showDesktopPanel(selectedNode.getModelItem());
                        if (!desktop.shouldGivePanelsFocus()) {
                            focusNavigator();
                        }
                    }
                }
            });
            return modulePanel;
        } else {
            return ClassicModulePanel.withWorkspace(workspace)
                    .withPanelBuilderRegistry(panelBuilderRegistry)
                    .withStarterPages(createStarterPageMap())
                    .withModelItemFilter(this)
                    .withReadyApiUi(readyApiUi)
                    .withLicenseManagerServiceFactory(licenseManagerServiceFactory)
                    .withLicensedModule(licensedModule)
                    .withActionListBuilder(getActionListBuilder())
                    .withNavigatorStyle(getNavigatorStyle())
                    .build(getModuleId());
        }
    }

    /**
     * Displays the item remembered before a rebuild, if any, then adds this instance's starter
     * page panel to the shared set.
     */
    @Override
    protected void initializeUI(JComponent component) {
        super.initializeUI(component);
        if (selectedModelItem != null) {
            display(selectedModelItem);
        }
        starterPanels.add(getComponent().getStarterPagePanel());
    }

    /**
     * Unregisters the navigator, the desktop wrapped by the HistoryAwareDesktop and the
     * recent-item listener from the static EventBus. The cast requires the panel's desktop to be a
     * HistoryAwareDesktop.
     */
    @Override
    protected void finalizeUI(JComponent component) {
        EventBus.getEventBus().unregister(((ClassicModulePanel) component).getNavigator());
        EventBus.getEventBus().unregister(((HistoryAwareDesktop) ((ClassicModulePanel) component).getDesktop()).getDesktop());
        EventBus.getEventBus().unregister(recentModelItemDesktopListener);
    }

    /**
     * Reloads the starter page of every other registered panel, compared by reference, and leaves
     * this module's own page alone.
     */
    public void reloadOtherStarterPages() {
        starterPanels.stream().filter(panel -> panel != getComponent().getStarterPagePanel()).forEach(Reloadable::reload);
    }

    protected ReadyApiPanelBuilderRegistry getPanelBuilderRegistry() {
        return panelBuilderRegistry;
    }

    /**
     * Navigator and Properties always exist, Inspector exists only when the desktop has
     * inspectors, and any other name gives false. Matching is exact and case-sensitive.
     */
    public boolean hasComponent(String name) {
        if (name.equals("Navigator") || name.equals("Properties")) {
            return true;
        } else if (name.equals("Inspector")) {
            return getComponent().getDesktop().hasInspectors();
        }
        return false;
    }

    /**
     * Each known name asks its own part of the panel; unknown names give false.
     */
    public boolean isComponentVisible(String name) {
        switch (name) {
            case "API Navigator": {
                return getComponent().getNavigator().isApisNavigatorVisible();
            }
            case "Test Properties": {
                return getComponent().getNavigator().areTestPropertiesVisible();
            }
            case "Navigator": {
                return getComponent().isNavigatorVisible();
            }
            case "Properties": {
                return getComponent().isPropertiesVisible();
            }
            case "Inspector": {
                return getComponent().getDesktop().areInspectorsVisible();
            }
        }
        return false;
    }

    /**
     * When getDesktopType now differs from the type buildUI stored, the navigator's selection is
     * remembered and the superclass handles the change, so that initializeUI can show that item
     * again if the UI is built anew. Otherwise only the desktop is told.
     */
    @Override
    public void moduleUIPrefsChanged() {
        if (getDesktopType() != desktopType) {
            selectedModelItem = getComponent().getNavigator().getSelectedItem();
            super.moduleUIPrefsChanged();
        } else {
            getComponent().getDesktop().moduleUIPrefsChanged();
        }
    }

    public void hideInspectors() {
        getComponent().getDesktop().hideInspectors();
    }

    public static Set<StarterPageDesktopPanel> getStarterPagePanels() {
        return starterPanels;
    }

    /**
     * Refreshes the child component UIs when the color-blind setting changes or all settings
     * reload; other setting changes are ignored.
     */
    private class GuiSettingsListener implements SettingsListener {

        @Override
        public void settingChanged(String name, String oldValue, String newValue) {
            if (name.equals(UISettings.COLOR_BLIND_MODE)) {
                updateChildComponentsUI();
            }
        }

        @Override
        public void settingsReloaded() {
            updateChildComponentsUI();
        }
    }

    /**
     * Reads the workspace type setting, defaulting to "Single panel". That exact string maps to
     * SINGLE_PANEL and any other value to MULTIPLE_PANELS, so this method never returns
     * SINGLE_PANEL_WITH_SCROLL.
     */
    protected DesktopType loadDesktopTypeFromSettings() {
        String workspaceType = ApplicationEnvironment.getSettings().getString(WorkspaceUISettings.WORKSPACE_TYPE, "Single panel");
        return workspaceType.equals("Single panel") ? DesktopType.SINGLE_PANEL : DesktopType.MULTIPLE_PANELS;
    }
}
