package com.welvitro.analytics.api;

/**
 * The licence of one tool as analytics reports it.
 */
public class LicenseDetails {
    private final String licenseId;
    private final String licenseType;

    public LicenseDetails(String licenseId, String licenseType) {
        this.licenseId = licenseId;
        this.licenseType = licenseType;
    }
}
