package com.welvitro.ready.ui;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tells, for each module, whether the licence it needs is valid. The APIs module and the dashboard
 * need none.
 */
@Singleton
public class ModuleLicenseMapper {
    private final LicenseManagerServiceFactory licenseManagerServiceFactory;

    @Inject
    public ModuleLicenseMapper(LicenseManagerServiceFactory licenseManagerServiceFactory) {
        this.licenseManagerServiceFactory = licenseManagerServiceFactory;
    }

    public ModuleLicenseState getLicenseStateForModule(String moduleId) {
        LicensedModule licensedModule = getLicensedModule(moduleId);
        // A module with no licensed module, an unknown id included, counts as licensed; otherwise
        // validity is asked anew on each call.
        if (licensedModule == null || licenseManagerServiceFactory.getLicenseManagerServiceForModule(licensedModule).isLicenseValid()) {
            return ModuleLicenseState.LICENSED;
        }
        return ModuleLicenseState.NOT_LICENSED;
    }

    /**
     * The licence services of the program's licensed modules, by the modules' modern names.
     */
    public Map<String, LicenseManagerService> getLicenseServices() {
        // Linked, so the order is that of getReadyApiLicensedModules; two modules with one modern
        // name would leave only the later service.
        Map<String, LicenseManagerService> services = new LinkedHashMap<>();
        for (LicensedModule licensedModule : LicensedModule.getReadyApiLicensedModules()) {
            services.put(licensedModule.getModernName(), licenseManagerServiceFactory.getLicenseManagerServiceForModule(licensedModule));
        }
        return services;
    }

    private static LicensedModule getLicensedModule(String moduleId) {
        // Matches by id, not by name; the first type with the id decides.
        for (ModuleType moduleType : ModuleType.values()) {
            if (moduleType.getId().equals(moduleId)) {
                switch (moduleType) {
                    case SOAPUI_NG:
                        return LicensedModule.SoapUIPro;
                    case SECURE:
                        return LicensedModule.Secure;
                    case LOADUI_NG:
                        return LicensedModule.loadUI;
                    case SERVICE_V:
                        return LicensedModule.ServiceV;
                    // The APIs module, the dashboard and any other type need no licence.
                    default:
                        return null;
                }
            }
        }
        return null;
    }
}
