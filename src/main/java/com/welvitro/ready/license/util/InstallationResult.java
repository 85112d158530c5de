package com.welvitro.ready.license.util;

import com.welvitro.ready.license.protection.LicensedModule;

import java.util.List;

/**
 * The modules that an installation gave a new licence, and those that got a reserve licence.
 */
public class InstallationResult {
    private final List<LicensedModule> modulesWithNewLicenses;
    private final List<LicensedModule> modulesWithReserveLicense;

    /**
     * The lists are kept as given, and both must be non-null for nothingInstalled.
     */
    public InstallationResult(List<LicensedModule> modulesWithNewLicenses, List<LicensedModule> modulesWithReserveLicense) {
        this.modulesWithNewLicenses = modulesWithNewLicenses;
        this.modulesWithReserveLicense = modulesWithReserveLicense;
    }

    public List<LicensedModule> getModulesWithNewLicenses() {
        return modulesWithNewLicenses;
    }

    public List<LicensedModule> getModulesWithReserveLicense() {
        return modulesWithReserveLicense;
    }

    public boolean nothingInstalled() {
        // True only when neither new nor reserve licences were installed.
        return modulesWithNewLicenses.isEmpty() && modulesWithReserveLicense.isEmpty();
    }
}
