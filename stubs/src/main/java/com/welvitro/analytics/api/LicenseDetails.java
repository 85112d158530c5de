package com.welvitro.analytics.api;

/**
 * The licence of one tool as analytics reports it.
 *
 * Stand-in type of the analytics library, which no registry serves.
 */
public class LicenseDetails {
    private final String licenseId;
    private final String licenseType;

    public LicenseDetails(String licenseId, String licenseType) {
        this.licenseId = licenseId;
        this.licenseType = licenseType;
    }
}
