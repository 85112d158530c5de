package com.welvitro.ready.license.protection;

import com.google.inject.Inject;
import com.jp.protection.pub.License;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.license.LicenseInfo;
import com.welvitro.ready.license.LicenseState;
import com.welvitro.ready.license.LicenseValidationStatus;
import com.welvitro.ready.license.api.ActivationMode;
import com.welvitro.ready.license.events.LicenseNeedsActivationMessage;

import java.util.Date;

/**
 * The check of one module's licence file; a licence that passes is held in the module's licence
 * state.
 */
public class ProtectionLicense {
    private final LicensedModule module;
    private final LicenseState licenseState;
    private final SoapuiProtectionSupport soapuiProtectionSupport;
    /**
     * The status stays INVALID until checkLicense first runs.
     */
    private LicenseValidationStatus licenseValidationStatus = LicenseValidationStatus.INVALID;

    @Inject
    public ProtectionLicense(LicensedModule module, LicenseState licenseState, SoapuiProtectionSupport soapuiProtectionSupport) {
        this.module = module;
        this.licenseState = licenseState;
        this.soapuiProtectionSupport = soapuiProtectionSupport;
    }

    public SoapuiProtectionSupport getSoapuiProtectionSupport() {
        return soapuiProtectionSupport;
    }

    public LicenseValidationStatus getLicenseValidationStatus() {
        return licenseValidationStatus;
    }

    /**
     * True for a licence whose expiry date has passed; a file without a licence is not expired.
     */
    public boolean checkLicenseExpired() {
        License license = soapuiProtectionSupport.readLicense();
        // The licence is read afresh on each call. A licence without an expiry date never counts
        // as expired.
        return license != null && license.getLicenseExpireDate() != null && license.getLicenseExpireDate().before(new Date());
    }

    public boolean isStartDateInFuture() {
        License license = soapuiProtectionSupport.readLicense();
        // A licence without an issue date counts as already started.
        return license != null && license.getLicenseIssueDate() != null && license.getLicenseIssueDate().after(new Date());
    }

    /**
     * Checks the licence file: it must hold a licence, not expired and activated on this machine.
     * A licence that is not activated yet is announced for activation when the mode says so.
     */
    public void checkLicense(boolean checkServer, ActivationMode activationMode) {
        // The state is cleared first, so any outcome but VALID leaves no licence data behind, even
        // data from an earlier check.
        licenseState.invalidateLicense();
        LicenseInfo licenseData = soapuiProtectionSupport.getLicenseData();
        if (licenseData == null) {
            licenseValidationStatus = LicenseValidationStatus.INVALID;
        } else if (checkLicenseExpired()) {
            licenseValidationStatus = LicenseValidationStatus.EXPIRED;
        } else if (!soapuiProtectionSupport.isActivated()) {
            licenseValidationStatus = LicenseValidationStatus.NOT_ACTIVATED;
            if (activationMode == ActivationMode.ACTIVATE) {
                // The message is posted asynchronously, so its listeners run after this check has
                // returned.
                EventBus.getEventBus().postAsync(new LicenseNeedsActivationMessage(module,
                        soapuiProtectionSupport.getProtectionLauncher().getLicenseHost(), false));
            }
        } else {
            licenseValidationStatus = LicenseValidationStatus.VALID;
            // Licence data reaches the state only here, on a VALID result.
            licenseState.setLicenseData(licenseData);
        }
    }
}
