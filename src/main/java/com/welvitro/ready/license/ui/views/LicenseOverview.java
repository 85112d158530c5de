package com.welvitro.ready.license.ui.views;

import com.eviware.soapui.support.DateUtil;
import com.welvitro.ready.license.LicenseInfo;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.ui.LicenseViewFactory;
import com.welvitro.ready.license.ui.callback.LicenseCallbackHolder;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A module's valid licence: who holds it, its number and expiry, with its export and
 * deactivation.
 */
public class LicenseOverview extends JPanel {

    public LicenseOverview(LicenseViewFactory licenseViewFactory, LicenseManagerService service, LicenseCallbackHolder licenseCallbackHolder) {
        // "wrap 2" makes each addRow label and value one row; items with "span 2" take a full row.
        super(new MigLayout("insets 5, wrap 2"));
        // This view expects the service to hold a licence, since licenseInfo is used without a
        // null check.
        LicenseInfo licenseInfo = service.getLicenseInfo();
        addRow("Licensed to", licenseInfo.getName() + ", " + licenseInfo.getOrganization());
        addRow("E-mail", licenseInfo.getEmail());
        addRow("License number", licenseInfo.getLicenseId());
        addRow("Expires", DateUtil.formatDate(licenseInfo.getExpirationDate()));
        // The related message shows on its own full row only when the service has one.
        if (service.getRelatedLicenseMessage() != null) {
            add(new JLabel(service.getRelatedLicenseMessage()), "span 2");
        }
        // No follow-up task after a deactivation; only the callbacks run.
        add(licenseViewFactory.createDeactivateLicenseView(service, licenseCallbackHolder, null), "span 2");
    }

    private void addRow(String label, String value) {
        add(new JLabel(label + ":"));
        add(new JLabel(value));
    }
}
