package com.welvitro.ready.license;

import com.welvitro.ready.license.protection.LicensedModule;

/**
 * A licence to remind the user of: its module, the days it has left (negative once expired),
 * whether it is a bought one, and its number.
 */
public class LicenseExpirationStruct {
    private final LicensedModule licensedModule;
    /**
     * Days left, for example 5 with five days to go, or -2 two days after expiry.
     */
    private final long daysLeft;
    /**
     * True for a bought licence, false otherwise.
     */
    private final boolean professional;
    private final String licenseId;

    public LicenseExpirationStruct(LicensedModule licensedModule, long daysLeft, boolean professional, String licenseId) {
        this.licensedModule = licensedModule;
        this.daysLeft = daysLeft;
        this.professional = professional;
        this.licenseId = licenseId;
    }

    public LicensedModule getLicensedModule() {
        return licensedModule;
    }

    public long getDaysLeft() {
        return daysLeft;
    }

    public boolean isProfessional() {
        return professional;
    }

    public String getLicenseId() {
        return licenseId;
    }
}
