package com.welvitro.ready.license.ui;

import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.exception.InvalidLicenseException;
import com.welvitro.ready.license.protection.HeadlessProtectionLauncherAdapter.ReadyApiLicenseHostPro;
import com.welvitro.ready.license.protection.LicenseActivationResult;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.ui.callback.LicenseCallbackHolder;
import com.welvitro.ready.license.ui.views.AddNewLicenseView;

import dev.entities.Customer;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The dialog for installing a licence for a module, opened at a chosen way of installing; it also
 * leads the activation of a licence that is installed but not activated.
 */
public class InstallationDialog extends SimpleDialog {
    private final LicenseViewFactory licenseViewFactory;
    private final LicenseManagerServiceFactory licenseManagerServiceFactory;
    private final LicensedModule module;
    private final LicenseCallbackHolder licenseCallbackHolder;
    private final AddNewLicenseView.LicenseMethod licenseMethod;

    public InstallationDialog(LicenseViewFactory licenseViewFactory, LicenseManagerServiceFactory licenseManagerServiceFactory,
                              LicensedModule module, LicenseCallbackHolder licenseCallbackHolder) {
        // Without a method, the view opens at its default choice.
        this(licenseViewFactory, licenseManagerServiceFactory, module, licenseCallbackHolder, null);
    }

    public InstallationDialog(LicenseViewFactory licenseViewFactory, LicenseManagerServiceFactory licenseManagerServiceFactory,
                              LicensedModule module, LicenseCallbackHolder licenseCallbackHolder,
                              AddNewLicenseView.LicenseMethod licenseMethod) {
        super("Install License", "Install a license for " + module.getModernName() + ".", null, false);
        this.licenseViewFactory = licenseViewFactory;
        this.licenseManagerServiceFactory = licenseManagerServiceFactory;
        this.module = module;
        this.licenseCallbackHolder = licenseCallbackHolder;
        this.licenseMethod = licenseMethod;
        // The only button just closes the dialog; installing happens inside the view.
        setOkButtonLabel("Close");
    }

    @Override
    protected Component buildContent() {
        // Passing dispose lets the view close the dialog itself when it is done.
        AddNewLicenseView view = licenseViewFactory.createAddNewLicenseView(module, licenseCallbackHolder, this::dispose);
        if (licenseMethod != null) {
            view.selectLicenseMethod(licenseMethod);
        }
        return view;
    }

    @Override
    protected boolean handleOk() {
        // The dialog may always close.
        return true;
    }

    /**
     * Shows the dialog and returns when it closes.
     */
    public void showInstallationDialog() {
        UISupport.showDialog(this);
    }

    /**
     * Activates the module's installed licence on this machine: online when the user agrees, or,
     * when an offline activation was started, with the vendor's answer that the user loads.
     */
    public void activateInstalledLicense(ReadyApiLicenseHostPro licenseHost, boolean pendingOfflineActivation)
            throws IOException, InvalidLicenseException {
        LicenseManagerService service = licenseManagerServiceFactory.getLicenseManagerServiceForModule(module);
        LicenseActivationResult result = null;
        // A started offline activation is finished with the loaded response instead of asking to
        // go online.
        if (pendingOfflineActivation) {
            File response = UISupport.getFileDialogs().open(this, "Load the activation response for " + module.getModernName(), null, null, null);
            // Cancelling the file choice leaves result null, so nothing is shown and no change is
            // announced.
            if (response != null) {
                // An unreadable response file throws IOException to the caller.
                result = service.completeOfflineActivation(Files.readAllBytes(response.toPath()));
            }
        } else if (UISupport.confirm("The " + module.getModernName() + " license must be activated on this computer (activation key "
                + licenseHost.getActivationKey() + "). Activate it online now?", "Activate License")) {
            // A new Customer is passed with no data set on it.
            result = service.activateLicenseOnline(new Customer(), module);
        }
        // Listeners hear of a change after every attempt that ran, failed or not, so the views
        // show the current state.
        if (result != null) {
            UISupport.showInfoMessage(result.getMessage(), "Activate License");
            licenseCallbackHolder.licenseChanged();
        }
    }
}
