/*
 * Decides at startup which module licenses need a reminder and shows at most one Trial dialog and
 * one Pro dialog. It then keeps checking every module's license for expiry in the background.
 * start runs the Trial pass first, then the Pro pass. Each pass builds its list through
 * collectExpiringLicenses, shows a dialog on the Swing event thread and sends one analytics action
 * per listed license. Each pass marks the modules it lists as reminded on their license service.
 * The static currentDialog lets closeCurrent hide the last reminder shown, from any thread.
 */
package com.welvitro.ready.license;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.preferences.UserPreferences;
import com.google.inject.Inject;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.ui.ProLicenseReminderDialog;
import com.welvitro.ready.license.ui.TrialLicenseReminderDialog;
import com.welvitro.ready.license.util.LicenseUtil;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JDialog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows popup dialogs reminding the user about expiring or recently expired Trial and Pro licenses,
 * and periodically checks the licenses of all modules for runtime expiration.
 */
public class LicenseReminder {
    /**
     * Used both as the delay before the first expiry check and as the period between checks, in
     * milliseconds.
     */
    private static final int CHECK_INTERVAL_MS = 5000;
    private static final int MAX_REMINDERS_PER_SESSION = 5;

    private static final Logger LOGGER = LoggerFactory.getLogger(LicenseReminder.class);
    /**
     * Static and volatile because showDialogOnEdt writes it on the event thread while the static
     * closeCurrent may read it from any thread; nothing shown here ever clears it.
     */
    private static volatile JDialog currentDialog;

    private UserPreferences userPreferences = new UserPreferences();

    @Inject
    private LicenseManagerServiceFactory licenseManagerServiceFactory;

    public LicenseReminder() {
    }

    /**
     * Each pass has its own try, so a failure in the Trial pass still lets the Pro pass run and
     * the timer start; errors are only logged.
     */
    public void start() {
        try {
            showTrialReminder();
        } catch (Exception e) {
            LOGGER.error("Error while processing Trial reminder", e);
        }

        try {
            showProReminder();
        } catch (Exception e) {
            LOGGER.error("Error while processing Commercial license reminder", e);
        }

        // The first check runs 5000 ms after start and then every 5000 ms, on the timer's own
        // thread rather than the event thread.
        Timer timer = new Timer();
        timer.schedule(new CheckingExpireDateTask(), CHECK_INTERVAL_MS, CHECK_INTERVAL_MS);
    }

    /**
     * On every tick, asks each module's license service to apply runtime expiration; the task
     * keeps no state between ticks.
     */
    class CheckingExpireDateTask extends TimerTask {
        public CheckingExpireDateTask() {
        }

        @Override
        public void run() {
            for (LicensedModule module : LicensedModule.getReadyApiLicensedModules()) {
                licenseManagerServiceFactory.
                        getLicenseManagerServiceForModule(module).runtimeExpiration();
            }
        }
    }

    private void showTrialReminder() {
        List<LicenseExpirationStruct> expiringLicenses = collectExpiringLicenses(false);
        if (!expiringLicenses.isEmpty()) {
            showDialogOnEdt(new TrialLicenseReminderDialog(expiringLicenses));
            trackReminderActions(expiringLicenses, ReadyApiActions.SHOW_TRIAL_REMINDER);
        }
    }

    private void showProReminder() {
        List<LicenseExpirationStruct> expiringLicenses = collectExpiringLicenses(true);
        if (!expiringLicenses.isEmpty()) {
            showDialogOnEdt(new ProLicenseReminderDialog(expiringLicenses));
            trackReminderActions(expiringLicenses, ReadyApiActions.SHOW_PRO_REMINDER);
        }
    }

    /**
     * Shows the dialog on the event thread, waiting for it when called from another thread;
     * currentDialog is set just before showing so that closeCurrent can reach this dialog.
     */
    private void showDialogOnEdt(final JDialog dialog) {
        UISupport.invokeAndWaitIfNotInEDT(new Runnable() {
            @Override
            public void run() {
                currentDialog = dialog;
                UISupport.showDialog(dialog);
            }
        });
    }

    /**
     * Hides the reminder that is shown, if any (a tutorial starting clears the window).
     */
    public static void closeCurrent() {
        // Read into a local once, so the null check and setVisible act on the same dialog even if
        // another reminder replaces currentDialog in between.
        JDialog dialog = currentDialog;
        if (dialog != null) {
            UISupport.invokeAndWaitIfNotInEDT(() -> dialog.setVisible(false));
        }
    }

    /**
     * Sends the given action once per listed license. A valid license reports its license id; an
     * invalid one, such as a recently expired license, reports the service's expired license
     * number instead.
     */
    private void trackReminderActions(List<LicenseExpirationStruct> expiringLicenses, ReadyApiActions showTrialReminder) {
        for (LicenseExpirationStruct licenseExpirationStruct : expiringLicenses) {
            LicenseManagerService licenseManagerServiceForModule =
                    licenseManagerServiceFactory.getLicenseManagerServiceForModule(licenseExpirationStruct.getLicensedModule());

            if (licenseManagerServiceForModule.isLicenseValid()) {
                String licenseId = licenseManagerServiceForModule.getLicenseInfo().getLicenseId();
                Analytics.trackAction(showTrialReminder, "licenseId", licenseId);
            } else {
                Analytics.trackAction(showTrialReminder, "licenseId",
                        licenseManagerServiceForModule.getExpiredLicenseNumber());
            }
        }
    }

    private boolean isSecureLicensePresent() {
        return licenseManagerServiceFactory.getRawSecureLicenseManager().isLicensePresent();
    }

    /**
     * Builds the list for one pass: showPro true applies the Pro rules in shouldRemind, false
     * applies the Trial rules. Modules are skipped when internal, when a reserve license exists,
     * or when their expire popup is already marked as shown.
     */
    private List<LicenseExpirationStruct> collectExpiringLicenses(boolean showPro) {
        List<LicenseExpirationStruct> expiringLicenses = new LinkedList<LicenseExpirationStruct>();

        for (LicensedModule module : LicensedModule.getReadyApiLicensedModules()) {
            // don't display internal modules
            if (module == LicensedModule.SoapUIPro) {
                continue;
            }

            // secure module is internal. Shows remind for it, only if Secure license is presented.
            if (module == LicensedModule.Secure && !isSecureLicensePresent()) {
                continue;
            }

            LicenseManagerService licenseManagerServiceForModule =
                    licenseManagerServiceFactory.getLicenseManagerServiceForModule(module);

            if (licenseManagerServiceForModule.reserveLicenseExists()
                    || isExpirePopupShown(licenseManagerServiceForModule)) {
                continue;
            }

            if (shouldRemind(licenseManagerServiceForModule, module, showPro)) {
                long daysUntilExpiration;

                // Recently expired licenses get -1 days, which ComposeEmailAction words as
                // expired; otherwise the days are counted from the license info.
                if (!licenseManagerServiceForModule.hasTrialExpiredRecently() && !licenseManagerServiceForModule.hasProExpiredRecently()) {
                    daysUntilExpiration = LicenseUtil.getDaysUntilExpiration(licenseManagerServiceForModule.getLicenseInfo());
                } else {
                    daysUntilExpiration = -1;
                }
                // A missing license info gives an empty id rather than null.
                String licenseId = licenseManagerServiceForModule.getLicenseInfo() == null ? "" :
                        licenseManagerServiceForModule.getLicenseInfo().getLicenseId();

                expiringLicenses.add(new LicenseExpirationStruct(module, daysUntilExpiration, showPro, licenseId));
                // Marks the module as reminded on its service; because start runs the Trial pass
                // first, this happens before the Pro pass checks isExpirePopupShown for the same
                // module.
                rememberExpirePopupShown(licenseManagerServiceForModule);
            }
        }

        return expiringLicenses;
    }

    /**
     * A Pro reminder needs an expiring or recently expired Pro license plus the user's
     * show-on-startup preference for that module name. A Trial reminder needs an active or
     * recently expired trial and ignores the preference.
     */
    private boolean shouldRemind(LicenseManagerService licenseManagerService, LicensedModule module, boolean pro) {
        if ((pro && (isExpiringProLicense(licenseManagerService) || licenseManagerService.hasProExpiredRecently()) &&
                userPreferences.getShowProReminderOnStartup(module.name())) ||
                (!pro && (isActiveTrial(licenseManagerService) || licenseManagerService.hasTrialExpiredRecently()))) {
            return true;
        }

        return false;
    }


    private boolean isActiveTrial(LicenseManagerService licenseManagerService) {
        // Short-circuiting means getLicenseInfo is called only after isLicenseValid returns true.
        if (licenseManagerService.isLicenseValid() && licenseManagerService.getLicenseInfo().isTrial()) {
            return true;
        }

        return false;
    }

    /**
     * Counts a valid Pro license whose expiration date falls before now plus 30 days, including
     * one already past. The 30L keeps the product in long: 30 * 24 * 60 * 60 * 1000 is
     * 2,592,000,000, which is beyond the int maximum of 2,147,483,647.
     */
    public static boolean isExpiringProLicense(LicenseManagerService licenseManagerService) {
        // Checking if the expiration date occurs within 30 days
        Date expirationBorder = new Date(System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000);
        if (licenseManagerService.isLicenseValid() && licenseManagerService.getLicenseInfo().isProfessionalLicense()
                && licenseManagerService.getLicenseInfo().getExpirationDate().before(expirationBorder)) {
            return true;
        }
        return false;
    }

    private boolean isExpirePopupShown(LicenseManagerService licenseManagerService) {
        // A null service is reported as not shown.
        if (licenseManagerService != null && licenseManagerService.isExpireInNumberOfDaysPopupShown()) {
            return true;
        } else {
            return false;
        }
    }

    private void rememberExpirePopupShown(LicenseManagerService licenseManagerService) {
        if (licenseManagerService != null) {
            licenseManagerService.rememberThatExpirePopupIsShown();
        }
    }
}
