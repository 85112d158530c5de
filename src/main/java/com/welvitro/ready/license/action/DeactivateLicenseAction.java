/*
 * Deactivates one module's license, with a backup around the attempt. The backup is taken first,
 * cleared on every exit, and reverted when the server reports that deactivation did not happen.
 * Only valid, non-trial, non-floating licenses go to the server, and only after the status checker
 * accepts. Other present licenses get an info message and no change. The result is true only when
 * the license was deactivated and deleted, or when no license was present.
 */
package com.welvitro.ready.license.action;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.support.UISupport;
import com.google.inject.Inject;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.BackupLicense;
import com.welvitro.ready.license.protection.LicensedModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Action for License deactivation
 * 1. Creates backup copy of license
 * 2. Sends deactivation request to the server
 * 3. Restores license and module settings in case of deactivation failure
 */
public class DeactivateLicenseAction {

    static final String DEACTIVATION_SKIPPED_SUFFIX =
            ": Deactivation is not required for floating/inactive/expired/Trial licenses!. It will be skipped.";

    private BackupLicense backupLicense;
    /**
     * Package-private and non-final; when it declines, perform returns false without contacting
     * the server.
     */
    DeactivationStatusChecker deactivationStatusChecker = new DefaultDeactivationStatusChecker();

    @Inject
    public void setBackupLicense(BackupLicense backupLicense) {
        this.backupLicense = backupLicense;
    }

    public boolean perform(LicenseManagerService licenseManagerService) {

        LicensedModule licensedModule = licenseManagerService.getLicensedModule();
        try {
            backupLicense.backup();

            Analytics.trackAction(ReadyApiActions.DEACTIVATE_LICENSE);

            List<LicensedModule> licensedModules = new ArrayList<LicensedModule>();

            if (isDeactivationRequired(licenseManagerService)) {
                if (!deactivationStatusChecker.deactivationAccepted(licenseManagerService)) {
                    return false;
                }
                int deactivationStatus = licenseManagerService.deactivateLicense(false);
                // statuses 0 and 1 mean the license was not deactivated
                if (deactivationStatus == 0 || deactivationStatus == 1) {
                    // licensedModules is still empty here, so no module is excepted from the
                    // revert.
                    backupLicense.revertAllModulesExcept(licensedModules);
                    UISupport.showErrorMessage("Failed to deactivate " + licensedModule.name()
                            + " license. License is still active!");
                    return false;
                } else {
                    licensedModules.add(licensedModule);
                    // The license is deleted only after the server returns a status other than 0
                    // or 1.
                    licenseManagerService.deleteExistingLicense();
                    return true;
                }

            } else {

                // Having no license at all counts as success; a present license that needs no
                // deactivation gets the message and then falls through to return false.
                if (!licenseManagerService.isLicensePresent()) {
                    return true;
                }

                UISupport.showInfoMessage(
                        licensedModule.name() + DEACTIVATION_SKIPPED_SUFFIX);

            }
        } finally {
            // Clears the backup on every path, after any revert above.
            backupLicense.clearBackUp();
        }
        return false;
    }

    private boolean isDeactivationRequired(LicenseManagerService licenseManagerService) {
        if (licenseManagerService.isLicenseValid() && !licenseManagerService.getLicenseInfo().isTrial()
                && !licenseManagerService.isFloatingLicense()) {
            return true;
        } else {
            return false;
        }
    }
}
