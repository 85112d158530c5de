/*
 * Decides whether a trial license file may be installed. validateLicense ignores licenses that are
 * not trials or that are flagged to skip user interaction. If the module's license manager already
 * reports a valid professional license, it tells the user, deletes the file and returns without
 * error. Otherwise it picks the set of modules whose trial state matters for this module, and
 * throws InvalidLicenseException if any installed one can no longer activate a trial. Both
 * injected dependencies must be set before validateLicense runs.
 */
package com.welvitro.ready.license.validation;

import com.eviware.soapui.impl.support.HttpUtils;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.preferences.UserPreferencesPro;
import com.google.inject.Inject;
import com.welvitro.ready.license.LicenseData;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.LicenseType;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.exception.InvalidLicenseException;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.util.LicenseUtil;

import java.io.File;

import javax.inject.Singleton;

@Singleton
public class TrialLicenseInstallationValidator implements LicenseInstallationValidator {
    /**
     * Installation type stored in preferences for a module that was never installed;
     * canActivateModules skips modules reporting this value.
     */
    public static final int NOT_INSTALLED = -1;
    private static final MessageSupport messages = new MessageSupport(TrialLicenseInstallationValidator.class);
    private static final String SUPPORT_NAME = "Vendor Support";
    private static final String SUPPORT_URL = "https://support.vendor.example";

    private UserPreferencesPro userPreferences;
    private LicenseManagerServiceFactory licenseManagerServiceFactory;

    @Inject
    public void setLicenseManagerServiceFactory(LicenseManagerServiceFactory factory) {
        this.licenseManagerServiceFactory = factory;
    }

    @Inject
    public void setUserPreferences(UserPreferencesPro userPreferences) {
        this.userPreferences = userPreferences;
    }

    @Override
    public void validateLicense(File file, LicenseData licenseData) throws InvalidLicenseException {
        // Non-trial licenses, or those needing no user dialog, pass validation untouched.
        if (!licenseData.getType().equals(LicenseType.TRIAL) || licenseData.shouldSkipUserInteraction()) {
            return;
        }
        LicensedModule licensedModule = licenseData.getLicensedModule();
        LicenseManagerService licenseManagerService = licenseManagerServiceFactory.getLicenseManagerServiceForModule(licensedModule);
        // A valid professional license makes the trial unnecessary, so the trial file is removed
        // and the call returns normally instead of throwing.
        if (isProfessionalLicenseValid(licenseManagerService)) {
            UISupport.showInfoMessage((String.format(messages.get("TrialLicenseValidator.ValidLicenseExist"), licensedModule.getModernName())));
            file.delete();
            return;
        }

        boolean isAllowed;
        // SoapUIPro and SoapUING check the same pair, so either trial is blocked when the other
        // module is installed with no trial left. Secure adds its own module to that pair. For
        // example, a Secure trial with SoapUIPro installed and unavailable for trial gives false
        // and then the exception.
        switch (licensedModule) {
            case SoapUIPro:
                isAllowed = canActivateModules(LicensedModule.SoapUING, LicensedModule.SoapUIPro);
                break;
            case SoapUING:
                isAllowed = canActivateModules(LicensedModule.SoapUING, LicensedModule.SoapUIPro);
                break;
            case Secure:
                isAllowed = canActivateModules(LicensedModule.Secure, LicensedModule.SoapUING, LicensedModule.SoapUIPro);
                break;
            default:
                isAllowed = canActivateModules(licensedModule);
        }

        if (!isAllowed) {
            // The message fills in the module name, a general support link and the module's trial
            // support link.
            final String message = String.format(messages.get("TrialLicenseValidator.InvalidLicense"), licensedModule.getModernName(),
                    HttpUtils.prepareLink(SUPPORT_NAME, SUPPORT_URL),
                    LicenseUtil.getTrialSupportLink(licensedModule));
            throw new InvalidLicenseException(message);
        }
    }

    /*
        Returns false if any of the given modules is installed and its trial can no longer be activated
     */
    private boolean canActivateModules(LicensedModule... modulesToCheck) {
        // A module that isn't installed never blocks, so an argument list with no installed module
        // yields true.
        for (LicensedModule module : modulesToCheck) {
            if (userPreferences.getInstallationType(module.name()) != NOT_INSTALLED) { // the module is installed
                if (!LicenseUtil.isTrialActivationAvailable(module)) {
                    // trial activation is not available for this module
                    return false;
                }
            }
        }
        return true;
    }

    private String getTrialVersion(LicensedModule module) {
        return userPreferences.getTrialVersion(module.name());
    }

    private String getProVersion(LicensedModule module) {
        return userPreferences.getVersionForProLicense(module.name());
    }

    /**
     * Both conditions must hold: the license must be valid and it must be professional.
     */
    private boolean isProfessionalLicenseValid(LicenseManagerService licenseManagerService) {
        if (!licenseManagerService.isLicenseValid()) {
            return false;
        }
        if (!licenseManagerService.getLicenseInfo().isProfessionalLicense()) {
            return false;
        }
        return true;
    }
}
