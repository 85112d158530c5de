package com.welvitro.ready.license.ui.views;

import com.eviware.soapui.support.DateUtil;
import com.welvitro.ready.license.LicenseInfo;
import com.welvitro.ready.license.action.BuyLicenseAction;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.ui.callback.LicenseCallbackHolder;
import com.welvitro.ready.license.util.LicenseUtil;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A module on trial: the days it has left, and the way to buy it.
 */
public class TrialLicenseView extends JPanel {

    public TrialLicenseView(final LicenseManagerService service, LicenseCallbackHolder licenseCallbackHolder,
                            final BuyLicenseAction buyLicenseAction) {
        super(new MigLayout("insets 5"));
        // This view expects the service to hold a licence, since licenseInfo is used without a
        // null check.
        LicenseInfo licenseInfo = service.getLicenseInfo();
        // Shows the days left from LicenseUtil next to the expiry date.
        add(new JLabel("Trial license for " + licenseInfo.getName() + ": " + LicenseUtil.getDaysUntilExpiration(licenseInfo)
                + " days left (until " + DateUtil.formatDate(licenseInfo.getExpirationDate()) + ")."), "span, wrap");
        JButton buyButton = new JButton(LicenseUtil.getButtonLabel(service));
        // The module is read from the service on each click.
        buyButton.addActionListener(e -> buyLicenseAction.perform(null, service.getLicensedModule()));
        add(buyButton);
    }
}
