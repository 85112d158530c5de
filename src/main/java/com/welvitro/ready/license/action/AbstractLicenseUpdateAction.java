/*
 * Shared base for actions that install licenses from a file. It resolves the license server URL,
 * holds the validators and service factory that Guice injects, and runs the
 * install-then-initialize sequence. installLicensesFromFile first validates and writes the file's
 * licenses. It then re-initializes the license service of each module that received one. Finally
 * it reverts the backup for every module that did not end up with a valid license. The String
 * overload adds a user-facing error when nothing was installed.
 */
package com.welvitro.ready.license.action;

import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.google.inject.Inject;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.exception.InvalidLicenseException;
import com.welvitro.ready.license.protection.BackupLicense;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.util.InstallationResult;
import com.welvitro.ready.license.util.LicenseFileUtil;
import com.welvitro.ready.license.validation.LicenseInstallationValidator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for Update license actions
 *
 */
public abstract class AbstractLicenseUpdateAction extends AbstractSoapUIAction<Workspace> {

    /**
     * Public and mutable; the static block below replaces this default when the licenseServerUrl
     * system property has content, and getLicenseServerUrl returns the final value.
     */
    public static String LICENSE_SERVER_URL = "https://activation.licensing.example/";
    private static final String LICENSE_SERVER_URL_PROPERTY = "licenseServerUrl";

    static {
        String url = System.getProperty(LICENSE_SERVER_URL_PROPERTY, null);
        if (StringUtils.hasContent(url)) {
            LICENSE_SERVER_URL = url;
        }
    }

    private Logger logger = LoggerFactory.getLogger(AbstractLicenseUpdateAction.class);
    protected Set<LicenseInstallationValidator> licenseInstallationValidators;
    protected LicenseManagerServiceFactory licenseManagerServiceFactory;

    public AbstractLicenseUpdateAction(String name, String description) {
        super(name, description);
    }

    /**
     * Sets license installation validators. This property is mandatory since it's getting installed by Guice. Don't forget to
     * call super method if overriding this one.
     *
     * @param licenseInstallationValidators validators applied when installing licenses
     */
    @Inject
    public void setLicenseInstallationValidators(Set<LicenseInstallationValidator> licenseInstallationValidators) {
        this.licenseInstallationValidators = licenseInstallationValidators;
    }

    protected String getLicenseServerUrl() {
        return LICENSE_SERVER_URL;
    }

    /**
     * Returns only the modules whose license is valid after initialization, together with the
     * reserve-license modules reported by file validation. A failure in the file step propagates
     * to the caller once the finally block has run.
     */
    public InstallationResult installLicensesFromFile(BackupLicense backupLicense, File selectedFile,
                                                      LicensedModule... modules) throws IOException, InvalidLicenseException {
        List<LicensedModule> installedModules = new ArrayList<LicensedModule>();
        try {
            InstallationResult installationResult = LicenseFileUtil.validateAndInstallLicensesFromFile(backupLicense, selectedFile,
                    licenseInstallationValidators, false, modules);

            for (LicensedModule module : installationResult.getModulesWithNewLicenses()) {
                // Each module is handled in its own try, so a failing module is logged, and shown
                // to the user when its message has content, without stopping the rest.
                try {
                    // Fetches the service through the static factory instance, not through the
                    // injected field.
                    LicenseManagerService licenseManagerService = LicenseManagerServiceFactory.getInstance().getLicenseManagerServiceForModule(module);
                    licenseManagerService.beforeInstallation(module);
                    licenseManagerService.initLicenseSupport(false, true);

                    licenseManagerService.saveVersionAndInstallationType();

                    // A module that initialized without a valid license is left out, so the
                    // finally block reverts it too.
                    if (licenseManagerService.isLicenseValid()) {
                        installedModules.add(module);
                    }
                } catch (IOException e) {
                    logger.error("Failed to install license for " + module, e);
                } catch (InvalidLicenseException e) {
                    if (StringUtils.hasContent(e.getMessage())) {
                        UISupport.showLicenseError(e.getMessage());
                    }

                    logger.error("Failed to install license for " + module, e);
                }
            }

            return new InstallationResult(installedModules, installationResult.getModulesWithReserveLicense());
        } finally {
            // Runs on every exit, including an exception in the file step while installedModules
            // is still empty; a null backup skips the revert.
            if (backupLicense != null) {
                backupLicense.revertAllModulesExcept(installedModules);
            }
        }
    }

    /**
     * Installs licences from a file as above, for the modules in it, and shows the given error
     * message when the file gives no module a licence.
     */
    public InstallationResult installLicensesFromFile(BackupLicense backupLicense, File selectedFile,
                                                      String errorMessageIfPresented) throws IOException, InvalidLicenseException {
        // Calls the varargs overload with no modules, then shows the given message only when the
        // result reports nothing installed.
        InstallationResult installationResult = installLicensesFromFile(backupLicense, selectedFile);
        if (installationResult.nothingInstalled()) {
            UISupport.showLicenseError(errorMessageIfPresented);
        }
        return installationResult;
    }

    @Inject
    public void setLicenseManagerServiceFactory(LicenseManagerServiceFactory licenseManagerServiceFactory) {
        this.licenseManagerServiceFactory = licenseManagerServiceFactory;
    }
}
