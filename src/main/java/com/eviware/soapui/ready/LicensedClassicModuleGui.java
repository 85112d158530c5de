package com.eviware.soapui.ready;

import com.eviware.soapui.SoapUIActionListBuilder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.action.swing.ActionListBuilder;
import com.eviware.soapui.ui.ModuleStarterPageCallback;
import com.eviware.soapui.ui.NavigatorStyle;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.license.module.ModuleLicenseType;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.ui.starterpage.BackupStarterPages;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The screen of a licensed module that shows the projects of the workspace and its own starter
 * page, with the licence banner of its licensed module.
 */
public abstract class LicensedClassicModuleGui extends ClassicModuleGui {
    private static final Logger log = LoggerFactory.getLogger(LicensedClassicModuleGui.class);
    private final ModuleType moduleType;
    private final BackupStarterPages starterPage;

    protected LicensedClassicModuleGui(Workspace workspace, ModuleType moduleType, LicensedModule licensedModule,
                                       BackupStarterPages starterPage) {
        super(workspace, moduleType.getDescription(), licensedModule);
        this.moduleType = moduleType;
        this.starterPage = starterPage;
    }

    public boolean accepts(ModelItem modelItem) {
        // Only projects and the workspace are accepted; every other model item is refused.
        return modelItem instanceof Project || modelItem instanceof Workspace;
    }

    public boolean canExclude(Class<? extends ModelItem> modelItemClass) {
        return true;
    }

    @Override
    protected void logMalformedURLException(MalformedURLException malformedURLException) {
        log.warn("Starter page URL not valid", malformedURLException);
    }

    @Override
    protected URL getBackupUrl() {
        // This is also the only starter page: getStarterPageUrls maps just BASE to it.
        return starterPage.getURL();
    }

    @Override
    protected Map<ModuleLicenseType, String> getStarterPageUrls() {
        // One entry for every licence, the BASE type. A null URL from the starter page throws
        // NullPointerException here.
        return Collections.singletonMap(ModuleLicenseType.BASE, getBackupUrl().toString());
    }

    @Override
    protected String getModuleId() {
        return moduleType.getId();
    }

    @Override
    protected String getModuleLabel() {
        // The label is the module type's toString and the id is its getId; the two need not match.
        return moduleType.toString();
    }

    @Override
    protected Map<String, Object> getJavaScriptCallbacks() {
        // The starter page's scripts get a single callback under CALLBACK, bound to this workspace
        // and module id.
        return Collections.singletonMap(ModuleStarterPageCallback.CALLBACK, new ModuleStarterPageCallback(getWorkspace(), getModuleId()));
    }

    @Override
    protected List<JMenu> buildMenus() {
        // This screen has no menus of its own; a new list is returned on each call, so callers may
        // add to it.
        return new ArrayList<>();
    }

    @Override
    public String getModuleToolbarComponentGroupId() {
        // Example: module id "api" gives the group "apiToolbarComponents".
        return getModuleId() + "ToolbarComponents";
    }

    @Override
    protected ActionListBuilder getActionListBuilder() {
        return new SoapUIActionListBuilder();
    }

    @Override
    protected NavigatorStyle getNavigatorStyle() {
        // Only projects show in the navigator, which matches what accepts takes.
        return NavigatorStyle.PROJECTS_ONLY;
    }
}
