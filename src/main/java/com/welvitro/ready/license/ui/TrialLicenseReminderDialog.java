package com.welvitro.ready.license.ui;

import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.license.LicenseExpirationStruct;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.action.BuyLicenseAction;
import com.welvitro.ready.license.action.ComposeEmailAction;

import java.awt.FlowLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Reminds the user of trial licences that expire soon or have just expired, with a way to buy
 * and a way to be reminded by e-mail.
 */
public class TrialLicenseReminderDialog extends JDialog {

    public TrialLicenseReminderDialog(List<LicenseExpirationStruct> expiringLicenses) {
        this(expiringLicenses, "Your Trial Expires");
    }

    /**
     * Modal over the main frame, so showing the dialog blocks the caller until it is closed.
     */
    protected TrialLicenseReminderDialog(final List<LicenseExpirationStruct> expiringLicenses, String title) {
        super(UISupport.getMainFrame(), title, true);
        JPanel content = new JPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        for (LicenseExpirationStruct license : expiringLicenses) {
            // The wording follows each entry, so one list may mix bought licences and trials.
            String kind = license.isProfessional() ? "license" : "trial";
            // A negative day count means expired, so -1 reads "has expired" and 3 reads "expires
            // in 3 days"; 0 reads "expires in 0 days".
            content.add(new JLabel(license.getDaysLeft() < 0 ? "The " + license.getLicensedModule().getModernName() + " " + kind + " has expired."
                    : "The " + license.getLicensedModule().getModernName() + " " + kind + " expires in " + license.getDaysLeft() + " days."));
        }
        JButton buyButton = new JButton("Buy Now");
        // Buy uses only the first entry's module, so the list must not be empty when this button
        // is pressed.
        buyButton.addActionListener(e -> new BuyLicenseAction(LicenseManagerServiceFactory.getInstance())
                .perform(null, expiringLicenses.get(0).getLicensedModule()));
        JButton emailButton = new JButton("Remind Me by E-mail");
        // The e-mail reminder gets the whole list.
        emailButton.addActionListener(e -> new ComposeEmailAction().perform(null, expiringLicenses));
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(buyButton);
        buttons.add(emailButton);
        buttons.add(closeButton);
        content.add(buttons);
        setContentPane(content);
        // Closing the window disposes the dialog, just as the Close button does.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
    }
}
