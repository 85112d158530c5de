package com.welvitro.ready.license.action;

import com.google.inject.Inject;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.ui.InstallationDialog;
import com.welvitro.ready.license.ui.LicenseViewFactory;
import com.welvitro.ready.license.ui.callback.LicenseCallbackHolder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens the installation of a licence that is missing.
 */
public class EnterMissingLicenseAction extends AbstractAction {
    /**
     * Holds the last action constructed; each new construction replaces it, and it stays null
     * until the first one.
     */
    private static EnterMissingLicenseAction instance;
    @Inject
    private LicenseViewFactory licenseViewFactory;
    @Inject
    private LicenseManagerServiceFactory licenseManagerServiceFactory;

    public EnterMissingLicenseAction() {
        super("Enter License");
        putValue(SHORT_DESCRIPTION, "Installs a license that is missing");
        // Set before the injector fills the fields, which happens only after the constructor
        // returns.
        instance = this;
    }

    /**
     * The action that the licence module made and the injector filled.
     */
    public static EnterMissingLicenseAction getInstance() {
        return instance;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Opens with SoapUING, as LicenseBootstrap does.
        new InstallationDialog(licenseViewFactory, licenseManagerServiceFactory, LicensedModule.SoapUING, new LicenseCallbackHolder())
                .showInstallationDialog();
    }
}
