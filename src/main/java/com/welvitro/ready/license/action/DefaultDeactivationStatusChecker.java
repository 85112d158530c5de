package com.welvitro.ready.license.action;

import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.license.api.LicenseManagerService;

/**
 * Lets the user confirm the deactivation.
 */
public class DefaultDeactivationStatusChecker implements DeactivationStatusChecker {

    @Override
    public boolean deactivationAccepted(LicenseManagerService licenseManagerService) {
        // The module's modern name goes into the question. Only the user's confirmation gives
        // true.
        return UISupport.confirm("Deactivating the " + licenseManagerService.getLicensedModule().getModernName()
                + " license frees it for another computer; it cannot be used here until it is activated again. Deactivate it?",
                "Deactivate License");
    }
}
