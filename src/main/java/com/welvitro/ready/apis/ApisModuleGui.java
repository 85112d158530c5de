/*
 * Builds the Swing interface of the API module: top-level menus, starter page, recent-items list,
 * navigator style and desktop panels. buildMenus creates every menu once and keeps the ones whose
 * visibility depends on the selection. handleModelItemSelectionMessage then shows only the menus
 * that fit a REST, extended-REST, XML-RPC or other selected item. The starter page callback is
 * created in getJavaScriptCallbacks and bound to the starter page panel in initializeUI, so
 * getJavaScriptCallbacks must run first.
 */
package com.welvitro.ready.apis;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.rpc.XmlRpcMethod;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.ready.ClassicModuleGui;
import com.eviware.soapui.ready.ClassicModulePanel;
import com.eviware.soapui.ready.ReadyApiModuleMenu;
import com.eviware.soapui.support.action.swing.ActionListBuilder;
import com.eviware.soapui.ui.ModuleStarterPageCallback;
import com.eviware.soapui.ui.NavigatorStyle;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.desktop.RecentModelItemDesktopListener;
import com.eviware.soapui.ui.desktop.SoapUIDesktop;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.welvitro.ready.apis.actions.ApisModuleActionListBuilder;
import com.welvitro.ready.apis.view.starterpage.ApisModuleButtonCallback;
import com.welvitro.ready.apis.view.starterpage.ProjectModuleSampleCallback;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.license.module.ModuleLicenseType;
import com.welvitro.ready.ui.starterpage.BackupStarterPages;
import com.welvitro.ready.ui.swinginvoke.SwingInvoke;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenu;

import net.engio.mbassy.listener.Handler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ReadyApiEventHandler
@Singleton
public class ApisModuleGui extends ClassicModuleGui {
    Logger logger = LoggerFactory.getLogger(ApisModuleGui.class);

    private JMenu restApiMenu;
    private JMenu restExApiMenu;
    private JMenu soapApiMenu;
    private JMenu restRequestMenu;
    private JMenu operationMenu;
    private JMenu resourceMenu;
    private JMenu xmlRpcOperationMenu;
    private JMenu soapRequestMenu;
    /**
     * Stays false until buildMenus has filled the menu fields, so updateMenuVisibility ignores
     * selections that arrive earlier instead of touching null menus.
     */
    private boolean menusInitialized;
    private ReadyApiModuleMenu menuHolder;
    /**
     * Assigned in getJavaScriptCallbacks. Each call there replaces it, and initializeUI relies on
     * it being set.
     */
    private ModuleStarterPageCallback starterPageCallback;

    @Inject
    public ApisModuleGui(Workspace workspace) {
        super(workspace, "General API management");
    }

    @Override
    protected void initializeUI(JComponent rootComponent) {
        super.initializeUI(rootComponent);
        // The recent-items list records only interfaces, operations, requests and REST methods
        // under this module's id. Projects and workspaces are accepted by accepts but never
        // recorded.
        recentModelItemDesktopListener = new RecentModelItemDesktopListener(getWorkspace(), ApisModule.ID,
                item -> item instanceof Interface || item instanceof Operation || item instanceof Request || item instanceof RestMethod);
        addRecentItemListener(recentModelItemDesktopListener);
        // Throws a NullPointerException if getJavaScriptCallbacks has not yet created the
        // callback.
        starterPageCallback.setReloadable(getComponent().getStarterPagePanel());
    }

    @Override
    public boolean accepts(ModelItem modelItem) {
        // Projects and the workspace are accepted here, but the selection handler skips them
        // without changing the menus.
        return ModelSupport.isOneOf(modelItem,
                Interface.class, Operation.class, Request.class, Project.class, Workspace.class, RestMethod.class);
    }

    @Override
    protected List<JMenu> buildMenus() {
        ClassicModulePanel component = getComponent();
        menuHolder = new ReadyApiModuleMenu(component);

        menuHolder.setEnabledProjectActionGroup("ApisModuleTopLevelProjectActions");
        // The order of these calls fixes the indices read below: 6 is the method menu and 9 the
        // tools menu. Those two are never hidden, so they are not stored. The three "API" entries,
        // the three "Operation" entries and the two "Request" entries are swapped by
        // updateMenuVisibility, which shows exactly one of each group for any combination of
        // flags.
        menuHolder.addMenu("API", "ApisModuleTopLevelRestApiActions")
                .addMenu("API", "ApisModuleTopLevelRestExApiActions")
                .addMenu("API", "ApisModuleTopLevelSoapApiActions")
                .addMenu("Operation", "ApisModuleTopLevelOperationActions")
                .addMenu("Operation", "ApisModuleTopLevelResourceActions")
                .addMenu("Operation", "ApisModuleTopLevelXmlrpcOperationActions")
                .addMenu("Method", "ApisModuleTopLevelMethodActions")
                .addMenu("Request", "ApisModuleTopLevelRestRequestActions")
                .addMenu("Request", "ApisModuleTopLevelSoapRequestActions")
                .addMenu("Tools", "ApisModuleTopLevelToolsActions").buildMenus();

        restApiMenu = menuHolder.get(0);
        restExApiMenu = menuHolder.get(1);
        soapApiMenu = menuHolder.get(2);
        operationMenu = menuHolder.get(3);
        resourceMenu = menuHolder.get(4);
        xmlRpcOperationMenu = menuHolder.get(5);
        restRequestMenu = menuHolder.get(7);
        soapRequestMenu = menuHolder.get(8);

        menusInitialized = true;
        // Starts in the plain REST state, showing the REST API, resource and REST request menus.
        updateMenuVisibility(true, false, false);

        return menuHolder.getMenus();
    }

    @Override
    public String getModuleToolbarComponentGroupId() {
        return "ApisModuleToolbarComponents";
    }

    @Override
    protected ActionListBuilder getActionListBuilder() {
        return new ApisModuleActionListBuilder();
    }

    @Override
    protected NavigatorStyle getNavigatorStyle() {
        return NavigatorStyle.PROJECTS_ONLY;
    }

    @Override
    protected DesktopType getDesktopType() {
        return loadDesktopTypeFromSettings();
    }

    @SwingInvoke(async = true)
    @Handler
    public void handleModelItemSelectionMessage(ModelItemSelectionMessage message) {
        ModelItem itemSelected = message.getItemSelected();
        // A project or workspace selection leaves the menus as they were, so the last API-level
        // choice stays visible.
        if (itemSelected instanceof Project || itemSelected instanceof Workspace) {
            return;
        }
        // Items outside this module's accepted types also leave the menus unchanged.
        if (!accepts(itemSelected)) {
            return;
        }
        // Each flag tests only the selected item itself, not its parent service.
        updateMenuVisibility(isRestModelItem(itemSelected), isRestServiceEx(itemSelected), isXmlRpcMethodModelItem(itemSelected));
    }

    /**
     * Example: (true, false, false) shows the REST API, resource and REST request menus. (false,
     * false, true) shows the SOAP API, XML-RPC operation and SOAP request menus. (true, true,
     * false) swaps the REST API menu for the extended-REST one.
     */
    private void updateMenuVisibility(boolean isRest, boolean isRestEx, boolean isXmlRpc) {
        if (!menusInitialized) {
            return;
        }
        restApiMenu.setVisible(isRest && !isRestEx);
        restExApiMenu.setVisible(isRest && isRestEx);
        soapApiMenu.setVisible(!isRest);
        operationMenu.setVisible(!isRest && !isXmlRpc);
        resourceMenu.setVisible(isRest && !isXmlRpc);
        xmlRpcOperationMenu.setVisible(isXmlRpc);
        restRequestMenu.setVisible(isRest);
        soapRequestMenu.setVisible(!isRest);
    }

    /**
     * Protected so subclasses can widen what counts as REST. Requests, resources, methods and
     * services of REST type all qualify.
     */
    protected boolean isRestModelItem(ModelItem item) {
        return item instanceof RestRequest || item instanceof RestResource || item instanceof RestMethod || item instanceof AbstractRestService;
    }

    protected boolean isXmlRpcMethodModelItem(ModelItem item) {
        return item instanceof XmlRpcMethod;
    }

    protected boolean isRestServiceEx(ModelItem item) {
        return item instanceof RestServiceEx;
    }

    @Override
    protected void logMalformedURLException(MalformedURLException e) {
        // Logs the fixed starter page address together with the exception at warn level.
        logger.warn("Starter page URL not valid: {} ",
                "http://www.soapui.org/Appindex/ready-starter-pages/base/projects-starter-page.html", e);
    }

    @Override
    protected URL getBackupUrl() {
        // Page shown when the starter page address cannot be used.
        return BackupStarterPages.PROJECTS.getURL();
    }

    @Override
    protected Map<ModuleLicenseType, String> getStarterPageUrls() {
        // Only the BASE licence type has an entry, so other licence types find no address in this
        // map.
        Map<ModuleLicenseType, String> urls = new HashMap<>();
        urls.put(ModuleLicenseType.BASE, "http://www.soapui.org/Appindex/ready-starter-pages/base/projects-starter-page.html");
        return urls;
    }

    @Override
    protected String getModuleId() {
        return ApisModule.ID;
    }

    @Override
    protected String getModuleLabel() {
        return ApisModule.MODULE_LABEL;
    }

    @Override
    protected Map<String, Object> getJavaScriptCallbacks() {
        Map<String, Object> map = new HashMap<>();
        // Creates a fresh callback on every call and keeps it in the field that initializeUI later
        // binds to the starter page panel.
        starterPageCallback = new ModuleStarterPageCallback(getWorkspace(), ApisModule.ID);
        map.put(ModuleStarterPageCallback.CALLBACK, starterPageCallback);
        map.put(ApisModuleButtonCallback.CALLBACK, new ApisModuleButtonCallback(getWorkspace()));
        map.put("samples", new ProjectModuleSampleCallback());
        return map;
    }

    @Override
    public boolean canExclude(Class<? extends ModelItem> modelItemClass) {
        // Interface is the only model class this module refuses to exclude; any other class may be
        // excluded.
        return !modelItemClass.equals(Interface.class);
    }

    @Override
    public void updateChildComponentsUI() {
        // A missing desktop or panel array means there is nothing to refresh. Otherwise each open
        // desktop panel refreshes its own UI.
        SoapUIDesktop desktop = getComponent().getDesktop();
        if (desktop == null) {
            return;
        }
        DesktopPanel[] desktopPanels = desktop.getDesktopPanels();
        if (desktopPanels == null) {
            return;
        }
        Arrays.stream(desktopPanels)
                .forEach(DesktopPanel::updatePanelUI);
    }
}
