package com.welvitro.ready.license.headless;

import com.google.inject.Inject;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.exception.InvalidLicenseException;
import com.welvitro.ready.license.protection.BackupLicense;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.util.CommandLineUtils;
import com.welvitro.ready.license.util.LicenseFileUtil;
import com.welvitro.ready.license.validation.LicenseInstallationValidator;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Installs a licence from a file that the user names on the console. A program that must not ask
 * on the console (the desktop program) asks nothing.
 */
public class HeadlessLicenseInstaller {
    private final boolean interactive;
    /**
     * Filled by setter injection, which Guice also performs on the instance bound in
     * LicenseModule. Both are null until then.
     */
    private BackupLicense backupLicense;
    private Set<LicenseInstallationValidator> licenseInstallationValidators;

    public HeadlessLicenseInstaller(boolean interactive) {
        this.interactive = interactive;
    }

    @Inject
    public void setBackupLicense(BackupLicense backupLicense) {
        this.backupLicense = backupLicense;
    }

    @Inject
    public void setLicenseInstallationValidators(Set<LicenseInstallationValidator> licenseInstallationValidators) {
        this.licenseInstallationValidators = licenseInstallationValidators;
    }

    /**
     * Asks whether to install a licence for the modules, and from which file; the service then
     * reads its licence again. When that gives no valid licence, the files are put back.
     */
    public void installLicense(LicenseManagerService licenseManagerService, LicensedModule... modules)
            throws IOException, InvalidLicenseException {
        // Returns without touching any files or the service.
        if (!interactive) {
            return;
        }
        // For example "A, B" for two modules.
        String moduleNames = Arrays.stream(modules).map(LicensedModule::getModernName).collect(Collectors.joining(", "));
        if (!CommandLineUtils.userConfirmsToYesNoPrompt("No valid license found for " + moduleNames + ".",
                "Do you want to install a license from a file?")) {
            return;
        }
        // trim drops the spaces around a pasted path.
        File licenseFile = new File(CommandLineUtils.readLine("Enter the path of the license file (.key or .zip):").trim());
        try {
            LicenseFileUtil.validateAndInstallLicensesFromFile(backupLicense, licenseFile, licenseInstallationValidators, false, modules);
            // forceReload is true, so the service reads the newly installed files again.
            licenseManagerService.initLicenseSupport(false, true);
            if (licenseManagerService.isLicenseValid()) {
                licenseManagerService.saveVersionAndInstallationType();
            }
        } finally {
            // Also runs after an exception. Any outcome without a valid licence restores every
            // module's files from the backup, since the exclusion list is empty.
            if (!licenseManagerService.isLicenseValid()) {
                backupLicense.revertAllModulesExcept(Collections.emptyList());
            }
            // Cleared on every path, after any revert, so a later install starts from a fresh
            // backup.
            backupLicense.clearBackUp();
        }
    }
}
