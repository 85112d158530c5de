package com.welvitro.ready.license.util;

import com.welvitro.ready.license.protection.LicensedModule;

import java.util.List;

/**
 * The modules whose licences were restored from their earlier activation, and those that failed.
 */
public class LicenseRestoreResults {
    private final List<LicensedModule> successfulRestores;
    private final List<LicensedModule> failedRestores;

    /**
     * The lists are kept as given, not copied, so a later change by the caller shows here too.
     */
    public LicenseRestoreResults(List<LicensedModule> successfulRestores, List<LicensedModule> failedRestores) {
        this.successfulRestores = successfulRestores;
        this.failedRestores = failedRestores;
    }
}
