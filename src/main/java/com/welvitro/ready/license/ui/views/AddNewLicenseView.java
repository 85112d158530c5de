package com.welvitro.ready.license.ui.views;

import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.license.action.StartTrialAction;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.ui.LicenseViewFactory;
import com.welvitro.ready.license.ui.callback.LicenseCallbackHolder;

import java.awt.CardLayout;
import java.io.File;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

/**
 * Installs a new licence for a module, from a licence file or from a floating licence server;
 * after a licence file is installed the given task runs.
 */
public class AddNewLicenseView extends JPanel {

    /**
     * The declaration order sets the order of the radio buttons, and name() is the key of each
     * card.
     */
    public enum LicenseMethod {
        FROM_FILE("From a license file (.key or .zip)"),
        CHECKOUT_FLOATING_LICENSE("From a floating license server");

        private final String label;

        LicenseMethod(String label) {
            this.label = label;
        }
    }

    private final Map<LicenseMethod, JRadioButton> methodButtons = new EnumMap<>(LicenseMethod.class);

    public AddNewLicenseView(LicenseViewFactory licenseViewFactory, LicenseManagerService service, final LicensedModule module,
                             final LicenseCallbackHolder licenseCallbackHolder, final StartTrialAction startTrialAction,
                             final Runnable afterInstallation) {
        // "wrap 1" puts each radio button and the card panel on a row of its own.
        super(new MigLayout("insets 5, wrap 1"));
        final CardLayout cards = new CardLayout();
        final JPanel methodPanels = new JPanel(cards);
        JButton fileButton = new JButton("Select License File...");
        fileButton.addActionListener(e -> {
            // A null file means the dialog was cancelled, and then nothing happens.
            File file = UISupport.getFileDialogs().open(this, "Select the license file", null, null, null);
            // Listeners are told, and afterInstallation runs, only when the install reports
            // success.
            if (file != null && startTrialAction.installLicensesFromFile(file, "No license was installed from " + file.getName() + ".")) {
                licenseCallbackHolder.licenseChanged();
                afterInstallation.run();
            }
        });
        JPanel filePanel = new JPanel();
        filePanel.add(fileButton);
        // Card names must equal the name() values that the radio buttons show.
        methodPanels.add(filePanel, LicenseMethod.FROM_FILE.name());
        methodPanels.add(licenseViewFactory.createCheckoutFloatingLicenseView(service, licenseCallbackHolder),
                LicenseMethod.CHECKOUT_FLOATING_LICENSE.name());
        ButtonGroup group = new ButtonGroup();
        // One ButtonGroup, so only one method is selected at a time.
        for (final LicenseMethod method : LicenseMethod.values()) {
            JRadioButton button = new JRadioButton(method.label);
            button.addActionListener(e -> cards.show(methodPanels, method.name()));
            group.add(button);
            methodButtons.put(method, button);
            add(button);
        }
        add(methodPanels);
        // doClick fires the listener, so the file card shows from the start.
        selectLicenseMethod(LicenseMethod.FROM_FILE);
    }

    public void selectLicenseMethod(LicenseMethod method) {
        // doClick runs the button's listeners, so the card switches just as it does on a user
        // click.
        methodButtons.get(method).doClick();
    }
}
