package com.welvitro.ready.license.ui;

import com.welvitro.ready.license.LicenseExpirationStruct;

import java.util.List;

/**
 * Reminds the user of bought licences that expire soon or have just expired.
 */
public class ProLicenseReminderDialog extends TrialLicenseReminderDialog {

    /**
     * The same dialog as for trials; only the title differs.
     */
    public ProLicenseReminderDialog(List<LicenseExpirationStruct> expiringLicenses) {
        super(expiringLicenses, "Your License Expires");
    }
}
