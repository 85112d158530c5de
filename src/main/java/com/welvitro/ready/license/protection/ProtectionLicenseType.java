package com.welvitro.ready.license.protection;

import com.welvitro.ready.license.LicenseType;

/**
 * The licence types as a licence file's "LicenseType" property names them, in lower case.
 */
public enum ProtectionLicenseType {
    /**
     * The names stay in lower case, as the licence files write them.
     */
    trial(LicenseType.TRIAL),
    professional(LicenseType.PROFESSIONAL),
    fixed(LicenseType.FIXED);

    private final LicenseType oldLicenseType;

    ProtectionLicenseType(LicenseType oldLicenseType) {
        this.oldLicenseType = oldLicenseType;
    }

    /**
     * The licence type that the rest of the program uses for it.
     */
    public static LicenseType getOldLicenseType(ProtectionLicenseType type) {
        // A null type throws NullPointerException.
        return type.oldLicenseType;
    }
}
