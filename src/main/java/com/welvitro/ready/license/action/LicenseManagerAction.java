/*
 * Opens the license manager dialog on the workspace and afterwards makes sure some module still
 * has a valid license. While setVisible(true) runs, a static flag reports the manager as open to
 * any caller of isLicenseManagerOpen. The dialog's view comes from the injected factory and gets a
 * callback that disposes the dialog. After it closes, an analytics event is recorded and, if no
 * module has a valid license, the bootstrap prompts for one; IOException or
 * InvalidLicenseException ends the process with status 9.
 */
package com.welvitro.ready.license.action;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.swing.SwingUtils;
import com.google.inject.Inject;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.license.LicenseBootstrap;
import com.welvitro.ready.license.exception.InvalidLicenseException;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.ui.LicenseViewFactory;
import com.welvitro.ready.util.ScreenHelper;

import java.awt.Component;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ActionConfiguration(targetType = Workspace.class)
@ReadyApiEventHandler
public class LicenseManagerAction extends AbstractSoapUIAction<Workspace> {
    private static Logger log = LoggerFactory.getLogger(LicenseManagerAction.class);

    @Inject
    private LicenseViewFactory licenseViewFactory;
    @Inject
    private LicenseBootstrap licenseBootstrap;

    /**
     * Static, so it is shared by every instance of the action, not per dialog.
     */
    private static boolean licenseManagerOpen = false;
    
    /**
     * Kept in a field so the Runnable passed to the view can dispose the dialog from inside it.
     */
    private SimpleDialog dialog;
    

    public LicenseManagerAction() {
        super("License Manager", "Opens a dialog for managing licenses");
    }

    public void perform(Workspace workspace, final Object target) {
        log.debug("Opening License Manager");
        this.dialog = new SimpleDialog("Manage Licenses", "Install, buy, renew or uninstall licenses.", null, false) {

            @Override
            protected Component buildContent() {
                // The action target picks the module the view opens on; anything other than a
                // LicensedModule falls back to SoapUING.
                return licenseViewFactory.createLicenseManagerView(this, asLicensedModule(target), new Runnable() {
                    @Override
                    public void run() {
                    	LicenseManagerAction.this.dialog.dispose();
                    }
                });
            }

            @Override
            protected boolean handleOk() {
                dispose();
                return true;
            }
        };

        dialog.setOkButtonLabel("Close");
        dialog.setMinimumSize(ScreenHelper.getScaledDimension(900, 600));
        UISupport.centerDialog(dialog);

        // The finally block resets the flag even if showing the dialog throws.
        try {
            setLicenseManagerOpen(true);

            dialog.setVisible(true);
        } finally {
            setLicenseManagerOpen(false);
        }

        Analytics.trackAction(ReadyApiActions.SHOW_LICENSE_MANAGER);

        // Runs after the dialog, so removing every license in it leads straight to the license
        // prompt.
        try {
            if (!licenseBootstrap.isValidLicenseAvailableForAtLeastOneModule()) {
                licenseBootstrap.promptForLicenseAndExitIfNoLicenseProvided("");
            }
        } catch (IOException | InvalidLicenseException e) {
            log.error("Error checking for license", e);
            SwingUtils.exit(9);
        }
    }

    private LicensedModule asLicensedModule(Object o) {
        // A null target or a non-module object such as the Workspace falls through to the default.
        if (o != null && o instanceof LicensedModule) {
            return (LicensedModule) o;
        }
        return LicensedModule.SoapUING;
    }

    private static void setLicenseManagerOpen(boolean open) {
        licenseManagerOpen = open;
    }

    public static boolean isLicenseManagerOpen() {
        return licenseManagerOpen;
    }
}
