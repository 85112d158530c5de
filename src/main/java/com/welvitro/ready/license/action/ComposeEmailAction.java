/*
 * Turns a list of expiring licenses into an email draft in the user's mail client, with one line
 * per license plus a store link. When no client opens, it falls back to a dialog showing the same
 * text.
 */
package com.welvitro.ready.license.action;

import com.eviware.soapui.impl.support.HttpUtils;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.SoapUITools;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.license.LicenseExpirationStruct;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.ui.EmailClientErrorPopupDialog;
import com.welvitro.ready.license.util.LicenseUtil;

import java.util.List;

public class ComposeEmailAction extends AbstractSoapUIAction {
    public ComposeEmailAction() {
        super("ComposeEmailAction", "ComposeEmailAction");
    }

    @Override
    public void perform(ModelItem modelItem, Object item) {
        // Anything that is not a List is ignored. A List is cast unchecked, so its elements must
        // be LicenseExpirationStruct or the loop fails.
        if (!(item instanceof List<?>)) {
            return;
        }

        List<LicenseExpirationStruct> expiringLicenses = (List<LicenseExpirationStruct>) item;
        String subject = ReadyApiCoreModule.READY_API_NAME + " License Expiration Reminder";
        StringBuilder body = new StringBuilder();
        for (LicenseExpirationStruct licenseExpirationStruct : expiringLicenses) {
            body.append("The ReadyAPI ");
            body.append((licenseExpirationStruct.isProfessional() ? "Pro" : "Trial")).append(" license for ");
            body.append(licenseExpirationStruct.getLicensedModule().getModernName());

            // Negative days, such as the -1 that LicenseReminder uses for recently expired
            // licenses, read as "has expired". Otherwise 1 gives "will expire in 1 day." and 3
            // gives "will expire in 3 days."
            if (licenseExpirationStruct.getDaysLeft() < 0) {
                body.append(" has expired" + "\n");
            } else {
                body.append(" will expire in ");

                body.append(licenseExpirationStruct.getDaysLeft());
                body.append(licenseExpirationStruct.getDaysLeft() == 1 ? " day." + "\n" : " days." + "\n");
            }

        }
        body.append("You can purchase a license here: ");
        body.append(getStoreUrl(expiringLicenses));
        body.append("\n");

        if (!SoapUITools.openEmailClient(subject, body.toString())) {
            showEmailErrorDialog(body.toString());
        }
    }

    /**
     * Shows the dialog on the event thread, waiting for it when called from another thread.
     */
    protected void showEmailErrorDialog(final String body) {
        UISupport.invokeAndWaitIfNotInEDT(new Runnable() {
            @Override
            public void run() {
                UISupport.showDialog(new EmailClientErrorPopupDialog(body));
            }
        });
    }

    /**
     * The first-purchase flag and the license id come from the first entry only, while the link
     * lists every entry's module. An empty list gives no modules, a false flag and an empty id. A
     * null id leaves out the currentLicenseNumber parameter.
     */
    protected String getStoreUrl(List<LicenseExpirationStruct> expiringLicenses) {
        boolean firstPurchase = false;
        String licenseId = "";
        LicensedModule[] moduleTypes = new LicensedModule[expiringLicenses.size()];
        for (int i = 0; i < expiringLicenses.size(); i++) {
            LicenseExpirationStruct licenseExpirationStruct = expiringLicenses.get(i);
            if (i == 0) {
                firstPurchase = licenseExpirationStruct.isProfessional();
                licenseId = licenseExpirationStruct.getLicenseId();
            }

            moduleTypes[i] = licenseExpirationStruct.getLicensedModule();
        }

        return LicenseUtil.getStoreLinkForModules(firstPurchase, moduleTypes) +
                (licenseId != null ? "&currentLicenseNumber=" + HttpUtils.urlEncodeWithUtf8(licenseId) : "");
    }
}
