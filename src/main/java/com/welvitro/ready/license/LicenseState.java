package com.welvitro.ready.license;

/**
 * What is known of one module's licence while the program runs: the licence that passed the
 * check, the type of a licence that expired, and which expiry popups were shown.
 */
public class LicenseState {
    /**
     * One instance per module, as a singleton in LicenseModule's private module. The fields have
     * no synchronization.
     */
    private LicenseInfo licenseData;
    private LicenseType expiredLicenseType;
    /**
     * Both flags start false and keep their value until set.
     */
    private boolean expiredLicensePopupShown;
    private boolean expireInNumberOfDaysPopupShown;

    /**
     * The licence that passed the check, or null.
     */
    public LicenseInfo getLicenseData() {
        return licenseData;
    }

    public void setLicenseData(LicenseInfo licenseData) {
        this.licenseData = licenseData;
    }

    /**
     * True while a licence that passed the check is held.
     */
    public boolean isChecked() {
        return licenseData != null;
    }

    /**
     * Drops only the licence data; the expired type and the popup flags stay.
     */
    public void invalidateLicense() {
        licenseData = null;
    }

    public void setExpiredLicenseType(LicenseType expiredLicenseType) {
        this.expiredLicenseType = expiredLicenseType;
    }

    public boolean isExpiredLicensePopupShown() {
        return expiredLicensePopupShown;
    }

    public void setExpiredLicensePopupShown(boolean expiredLicensePopupShown) {
        this.expiredLicensePopupShown = expiredLicensePopupShown;
    }

    public boolean isExpireInNumberOfDaysPopupShown() {
        return expireInNumberOfDaysPopupShown;
    }
}
