package com.welvitro.ready.license.ui.views;

import com.welvitro.ready.license.action.BuyLicenseAction;
import com.welvitro.ready.license.action.BuyOrTrialAction;
import com.welvitro.ready.license.action.StartTrialAction;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.ui.callback.LicenseCallbackHolder;
import com.welvitro.ready.license.util.LicenseUtil;
import com.welvitro.ready.util.ReadyTools;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A module without a valid licence: it can be tried or bought, and a trial link for offline
 * activation is offered when there is one.
 */
public class NoLicenseView extends JPanel {
    public static final String NO_LICENSE_TEXT = "No license installed.";

    public NoLicenseView(final LicenseManagerService service, final LicenseCallbackHolder licenseCallbackHolder,
                         final BuyLicenseAction buyLicenseAction, final StartTrialAction startTrialAction) {
        super(new MigLayout("insets 5"));
        final LicensedModule module = service.getLicensedModule();
        add(new JLabel(NO_LICENSE_TEXT), "span, wrap");
        JButton trialButton = new JButton("Try It");
        trialButton.addActionListener(e -> {
            // Listeners are told after the action returns, whether or not a licence was actually
            // installed.
            new BuyOrTrialAction(startTrialAction, buyLicenseAction, module).perform();
            licenseCallbackHolder.licenseChanged();
        });
        add(trialButton);
        // The label comes from LicenseUtil for this service, the same way as in TrialLicenseView.
        JButton buyButton = new JButton(LicenseUtil.getButtonLabel(service));
        buyButton.addActionListener(e -> buyLicenseAction.perform(null, module));
        add(buyButton);
        // The offline button is added only if the service has a trial link when the view is built.
        if (service.getTrialLink() != null) {
            JButton offlineTrialButton = new JButton("Get the Trial Offline");
            // The link is read again on each click.
            offlineTrialButton.addActionListener(e -> ReadyTools.openURL(service.getTrialLink().toString()));
            add(offlineTrialButton);
        }
    }
}
