package com.welvitro.ready.license;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.swing.SwingUtils;
import com.google.inject.Inject;
import com.welvitro.ready.license.exception.InvalidLicenseException;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.ui.InstallationDialog;
import com.welvitro.ready.license.ui.LicenseViewFactory;
import com.welvitro.ready.license.ui.callback.LicenseCallbackHolder;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Makes sure that the desktop program runs with a valid licence for at least one of its modules.
 */
public class LicenseBootstrap {
    private static final Logger log = LoggerFactory.getLogger(LicenseBootstrap.class);

    @Inject
    private LicenseManagerServiceFactory licenseManagerServiceFactory;
    @Inject
    private LicenseViewFactory licenseViewFactory;

    public boolean isValidLicenseAvailableForAtLeastOneModule() {
        // True when any Ready API module holds a valid licence.
        return LicenseManagerServiceFactory.isValidLicensePresentForAtLeastOneModule(LicensedModule.getReadyApiLicensedModules());
    }

    /**
     * Tells why a licence is needed and opens the installation of one; when no module has a valid
     * licence after it, the program ends with status 9.
     */
    public void promptForLicenseAndExitIfNoLicenseProvided(String reason) throws IOException, InvalidLicenseException {
        // An empty reason adds no leading line. A null reason throws NullPointerException before
        // anything is shown.
        UISupport.showErrorMessage((reason.isEmpty() ? "" : reason + "\n") + "No module has a valid license. Install a license to go on.");
        // The dialog opens with SoapUING, as EnterMissingLicenseAction does.
        new InstallationDialog(licenseViewFactory, licenseManagerServiceFactory, LicensedModule.SoapUING, new LicenseCallbackHolder())
                .showInstallationDialog();
        // Checked again after the dialog, since it can be closed without a licence being
        // installed.
        if (!isValidLicenseAvailableForAtLeastOneModule()) {
            log.error("No valid license provided, shutting down.");
            // Ends the program with status 9, so callers do not return from here when no licence
            // is valid.
            SwingUtils.exit(9);
        }
    }
}
