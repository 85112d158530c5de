/*
 * Decides which module the Swing UI activates at launch, and supplies intro screens and license
 * services for each module. showStarterPage first reads the starter-page flags from the launch
 * settings. If none is set, it takes the first licensed module among three candidates and writes
 * that choice back into the settings. createUiBuilder passes the inherited modules, dispatcher,
 * workspace, toolbar builder and license mapper to a ReadyApiUiBuilder. getIntroScreen and
 * getLicenseManagerService both branch on the module id and return null for any module outside the
 * three they know.
 */
package com.welvitro.ready.ui.swing;

import com.eviware.loadui.ui.LoadUIUIModule;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.onboarding.IntroScreen;
import com.eviware.soapui.support.onboarding.LoadUIIntroScreen;
import com.eviware.soapui.support.onboarding.OnBoarding;
import com.eviware.soapui.support.onboarding.ServiceVIntroScreen;
import com.eviware.soapui.support.onboarding.SoapUIIntroScreen;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.netflix.governator.lifecycle.LifecycleManager;
import com.welvitro.analytics.api.ProductInfo;
import com.welvitro.ready.apis.ApisModule;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.core.module.ReadyApiDisplayDispatcher;
import com.welvitro.ready.core.module.ReadyApiModule;
import com.welvitro.ready.dashboard.DashboardServices;
import com.welvitro.ready.functional.FunctionalModule;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.starterpage.StarterPageModule;
import com.welvitro.ready.ui.ModuleLicenseMapper;
import com.welvitro.ready.ui.ModuleLicenseState;
import com.welvitro.ready.ui.actions.file.ExitAction;
import com.welvitro.ready.ui.actions.file.QuickCreateFunctionalTestAction;
import com.welvitro.ready.ui.actions.file.QuickCreateLoadTestAction;
import com.welvitro.ready.ui.actions.file.QuickCreateVirtAction;
import com.welvitro.ready.ui.toolbar.ReadyApiToolbarBuilder;
import com.welvitro.servicev.SvpModule;

@Singleton
public class SwingReadyApiUi extends CommonSwingReadyApiUi {

    @Inject
    public SwingReadyApiUi(final ProductInfo productInfo, ReadyApiDisplayDispatcher displayDispatcher, Workspace workspace,
                           LifecycleManager lifecycleManager, ReadyApiToolbarBuilder readyApiToolbarBuilder, ExitAction exitAction, ModuleLicenseMapper moduleLicenseMapper) {
        super(productInfo, displayDispatcher, workspace, lifecycleManager, readyApiToolbarBuilder, exitAction, moduleLicenseMapper);
    }

    @Override
    protected CommonUiBuilder createUiBuilder() {
        // The builder gets the same module list and license mapper that this class holds, so menus
        // and license checks see one shared view of the modules.
        return new ReadyApiUiBuilder(modules, displayDispatcher, workspace, readyApiToolbarBuilder, licenseMapper);
    }

    /**
     * A null from the lookup falls back to FunctionalModule.ID, so this method always activates
     * some module, even when no flag is set and nothing is licensed.
     */
    protected void showStarterPage(Settings settings) {
        String moduleId = getStarterPageModuleToShow(settings);
        if (moduleId == null) {
            displayDispatcher.activateModuleWithId(FunctionalModule.ID);
        } else {
            displayDispatcher.activateModuleWithId(moduleId);
        }
    }

    /**
     * Settings flags win over license state. Licenses are scanned only when no flag is set, and a
     * licensed hit is stored as a flag so the next launch takes the settings path. Example: no
     * flags, functional unlicensed, load licensed: SHOW_LOADUI_STARTER_PAGE_ON_LAUNCH becomes true
     * and LoadUIUIModule.ID is returned.
     */
    private String getStarterPageModuleToShow(Settings settings) {
        String moduleId = getDefaultModule(settings);
        if (moduleId != null) {
            return moduleId;
        }

        // no defaults for starter page were set
        // try to find a license at least for one module
        for (String potentialModuleId : new String[]{FunctionalModule.ID, LoadUIUIModule.ID, SvpModule.ID}) {
            if (licenseMapper.getLicenseStateForModule(potentialModuleId) == ModuleLicenseState.LICENSED) {
                // found - set it as default and return
                setDefaultModule(settings, potentialModuleId);
                return potentialModuleId;
            }
        }
        // found nothing
        return null;
    }

    /**
     * The flags are checked in a fixed order and the first true one wins, so if several are set
     * the dashboard outranks the rest. Each missing flag reads as false.
     */
    private String getDefaultModule(Settings settings) {
        if (settings.getBoolean(UISettings.SHOW_DASHBOARD_STARTER_PAGE_ON_LAUNCH, false)) {
            return ModuleType.DASHBOARD.getId();
        } else if (settings.getBoolean(UISettings.SHOW_SOAPUI_STARTER_PAGE_ON_LAUNCH, false)) {
            return FunctionalModule.ID;
        } else if (settings.getBoolean(UISettings.SHOW_SECURE_STARTER_PAGE_ON_LAUNCH, false)) {
            // The secure flag is cleared and replaced by the functional flag, so later calls
            // return FunctionalModule.ID through the second branch instead.
            settings.setBoolean(UISettings.SHOW_SECURE_STARTER_PAGE_ON_LAUNCH, false);
            settings.setBoolean(UISettings.SHOW_SOAPUI_STARTER_PAGE_ON_LAUNCH, true);
            return FunctionalModule.ID;
        } else if (settings.getBoolean(UISettings.SHOW_LOADUI_STARTER_PAGE_ON_LAUNCH, false)) {
            return LoadUIUIModule.ID;
        } else if (settings.getBoolean(UISettings.SHOW_SERVICEV_STARTER_PAGE_ON_LAUNCH, false)) {
            return SvpModule.ID;
        } else {
            return null;
        }
    }

    /**
     * Only the three ids scanned above map to a flag; any other id leaves the settings unchanged.
     * No other flag is cleared, which is sound here because this runs only after every flag read
     * as false.
     */
    private void setDefaultModule(Settings settings, String moduleId) {
        if (FunctionalModule.ID.equals(moduleId)) {
            settings.setBoolean(UISettings.SHOW_SOAPUI_STARTER_PAGE_ON_LAUNCH, true);
        } else if (LoadUIUIModule.ID.equals(moduleId)) {
            settings.setBoolean(UISettings.SHOW_LOADUI_STARTER_PAGE_ON_LAUNCH, true);
        } else if (SvpModule.ID.equals(moduleId)) {
            settings.setBoolean(UISettings.SHOW_SERVICEV_STARTER_PAGE_ON_LAUNCH, true);
        }
    }

    protected void showNonLicensedModule() {
        // The starter page id is used when the dashboard is enabled; otherwise ApisModule.ID is
        // activated.
        displayDispatcher.activateModuleWithId(DashboardServices.isDashboardEnabled() ? StarterPageModule.STARTER_PAGE_MODULE_ID : ApisModule.ID);
    }

    @Override
    protected IntroScreen getIntroScreen(ReadyApiModule module, boolean wasActivated) {
        // Only the functional screen receives wasActivated. The load and virtualization screens
        // always get false, and the virtualization screen gets no tutorial (null).
        if (module.getId().equals(FunctionalModule.ID)) {
            return new SoapUIIntroScreen(wasActivated, new QuickCreateFunctionalTestAction(), OnBoarding.MAIN_TUTORIAL);
        } else if (module.getId().equals(LoadUIUIModule.ID)) {
            return new LoadUIIntroScreen(false, new QuickCreateLoadTestAction(), OnBoarding.LOAD_TUTORIAL);
        } else if (module.getId().equals(SvpModule.ID)) {
            return new ServiceVIntroScreen(false, new QuickCreateVirtAction(), null);
        } else {
            return null;
        }
    }

    @Override
    protected LicenseManagerService getLicenseManagerService(ReadyApiModule module) {
        // Each call asks the factory singleton for the service. Modules other than these three get
        // null, which callers must handle.
        if (module.getId().equals(FunctionalModule.ID)) {
            return LicenseManagerServiceFactory.getInstance().getLicenseManagerServiceForModule(LicensedModule.SoapUING);
        } else if (module.getId().equals(LoadUIUIModule.ID)) {
            return LicenseManagerServiceFactory.getInstance().getLicenseManagerServiceForModule(LicensedModule.loadUI);
        } else if (module.getId().equals(SvpModule.ID)) {
            return LicenseManagerServiceFactory.getInstance().getLicenseManagerServiceForModule(LicensedModule.ServiceV);
        } else {
            return null;
        }
    }
}
