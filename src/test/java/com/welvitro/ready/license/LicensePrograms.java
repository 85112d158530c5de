package com.welvitro.ready.license;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.ProgressDialogWithResult;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.license.action.BuyLicenseAction;
import com.welvitro.ready.license.action.BuyOrTrialAction;
import com.welvitro.ready.license.action.LicenseManagerAction;
import com.welvitro.ready.license.action.StartTrialAction;
import com.welvitro.ready.license.events.LicenseLostMessage;
import com.welvitro.ready.license.headless.HeadlessLicenseInitializerModule;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.ui.beans.UserData;
import com.welvitro.ready.license.util.CommandLineUtils;
import com.welvitro.ready.support.preferences.LicenseUserPreferences;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * The licence jobs as programs of their own, wired as the program wires them. The tests run them
 * in processes of their own, since their ends exit the program. Messages are printed; each dialog
 * that opens is printed and then closed, as a user would close it.
 */
public class LicensePrograms {

    /**
     * The first argument names the job: check, manager, lost or trial. Any other word throws. Only
     * check returns from here; the other jobs reach System.exit(0) unless the job ends the program
     * first, as manager and lost do with 9.
     */
    public static void main(String[] args) throws Exception {
        // check is wired apart from the others and gets no recording dialogs, so its question is
        // answered from standard input.
        if (args[0].equals("check")) {
            // the load agent's wiring and licence check
            Injector injector = Guice.createInjector(new LicenseModule(true, LicensedModule.loadUI), new HeadlessLicenseInitializerModule());
            CommandLineUtils.checkLicenseForModule(injector.getInstance(LicenseManagerServiceFactory.class), LicensedModule.loadUI);
            // Reached only when the check accepts; a refused check ends the program before this
            // line.
            System.out.println("License accepted");
            return;
        }
        // Set first, so every message a job shows is printed as a line starting with MESSAGE: and
        // every question is answered no.
        UISupport.setDialogs(new RecordingDialogs());
        Injector injector = Guice.createInjector(new LicenseInitializerModule());
        // Started before the job, since a dialog the job opens can hold this thread until the
        // closer closes it.
        startClosingDialogs();
        switch (args[0]) {
            case "manager":
                injector.getInstance(LicenseManagerAction.class).perform(null, null);
                break;
            case "lost":
                EventBus.getEventBus().post(new LicenseLostMessage(LicensedModule.SoapUING.name(), LicenseLostMessage.Reason.LICENSE_EXPIRED));
                break;
            case "trial":
                UserData userData = new UserData();
                userData.setEmail("ann@example.org");
                userData.setFirstName("Ann");
                userData.setLastName("Smith");
                new LicenseUserPreferences().saveUserData(userData);
                LicenseManagerServiceFactory factory = injector.getInstance(LicenseManagerServiceFactory.class);
                new BuyOrTrialAction(injector.getInstance(StartTrialAction.class), new BuyLicenseAction(factory), LicensedModule.ServiceV).perform();
                // With a licence server that refuses, this is the offline link, ending in
                // mode=offline.
                System.out.println("Trial link: " + factory.getLicenseManagerServiceForModule(LicensedModule.ServiceV).getTrialLink());
                break;
            default:
                throw new IllegalArgumentException(args[0]);
        }
        // Jobs that do not end the program themselves end here with 0, since Swing's threads could
        // otherwise keep the process running.
        System.exit(0);
    }

    /**
     * Prints each dialog that opens, after the pause that the "pause" property gives in
     * milliseconds, and closes it with its Close button. Progress dialogs close themselves.
     */
    private static void startClosingDialogs() {
        Thread thread = new Thread(() -> {
            // Each dialog is handled once, so a dialog still showing at the next pass is not
            // printed or clicked again.
            Set<Window> handled = new HashSet<>();
            while (true) {
                for (Window window : Window.getWindows()) {
                    // handled.add comes last, so only dialogs that pass the other checks are
                    // marked.
                    if (window instanceof JDialog && window.isShowing() && !(window instanceof ProgressDialogWithResult) && handled.add(window)) {
                        try {
                            // Reads the system property pause; unset or not a number gives 500 ms.
                            Thread.sleep(Long.getLong("pause", 500));
                            // Components are read and clicked on the event thread. invokeAndWait
                            // also keeps two dialogs from being handled at once.
                            SwingUtilities.invokeAndWait(() -> close((JDialog) window));
                        } catch (Exception e) {
                            // A dialog that fails to close is reported, and the loop goes on.
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    // Polls every 100 ms, because Window.getWindows gives no notice of new
                    // windows.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // A daemon, so this loop never keeps the process alive on its own.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Prints the title and texts, then presses Close so the dialog's own close handling runs. A
     * dialog with no Close button is disposed instead.
     */
    private static void close(JDialog dialog) {
        System.out.println("DIALOG: " + dialog.getTitle());
        print(dialog.getContentPane());
        AbstractButton closeButton = findButton(dialog.getContentPane(), "Close");
        if (closeButton != null) {
            closeButton.doClick();
        } else {
            dialog.dispose();
        }
    }

    /**
     * Walks depth first in component order, so a titled box prints as its bracketed title followed
     * by its labels, e.g. [SoapUI Pro] then No license installed.
     */
    private static void print(Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof JComponent && ((JComponent) component).getBorder() instanceof TitledBorder) {
                System.out.println("[" + ((TitledBorder) ((JComponent) component).getBorder()).getTitle() + "]");
            }
            if (component instanceof JLabel) {
                System.out.println(((JLabel) component).getText());
            }
            if (component instanceof Container) {
                print((Container) component);
            }
        }
    }

    /**
     * Depth first; the first exact match by text wins. Gives null when no button matches.
     */
    private static AbstractButton findButton(Container container, String text) {
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
                return (AbstractButton) component;
            }
            if (component instanceof Container) {
                AbstractButton button = findButton((Container) component, text);
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }
}
