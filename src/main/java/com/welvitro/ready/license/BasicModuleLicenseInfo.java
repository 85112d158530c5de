package com.welvitro.ready.license;

import com.welvitro.ready.license.protection.LicensedModule;

import java.util.Date;

/**
 * Stands for a module that has no valid licence: only the module is known, the type is null.
 */
public class BasicModuleLicenseInfo implements ModuleLicenseInfo {
    private final LicensedModule module;

    public BasicModuleLicenseInfo(LicensedModule module) {
        this.module = module;
    }

    /**
     * With no licence, every licence detail is null and every count is 0; only the module is
     * known.
     */
    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getOrganization() {
        return null;
    }

    @Override
    public Date getLicenseStartDate() {
        return null;
    }

    @Override
    public Date getExpirationDate() {
        return null;
    }

    @Override
    public LicenseType getType() {
        return null;
    }

    @Override
    public String getLicenseId() {
        return null;
    }

    @Override
    public String getModuleName() {
        return module.name();
    }

    @Override
    public String getEmail() {
        return null;
    }

    @Override
    public int getNumberOfAllowedRunningVirts() {
        return 0;
    }

    @Override
    public LicensedModule getLicensedModule() {
        return module;
    }

    @Override
    public String getSalesForceId() {
        return null;
    }

    /**
     * False, because no licence exists to run out; a null type marks this case, not expiry.
     */
    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public boolean isProfessionalLicense() {
        return false;
    }

    @Override
    public boolean isFixedLicense() {
        return false;
    }

    @Override
    public int getDailyTestCaseExecutionsQuota() {
        return 0;
    }

    /**
     * Even without a licence, the default timeout of LicenseData is given rather than 0.
     */
    @Override
    public int getLicenseTimeout() {
        return LicenseData.DEFAULT_LICENSE_TIMEOUT;
    }

    /**
     * Uses the modern name, for example "<modern name>: no license".
     */
    @Override
    public String toString() {
        return module.getModernName() + ": no license";
    }
}
