package com.welvitro.ready.license.action;

import com.welvitro.ready.license.api.LicenseManagerService;

/**
 * Decides whether a licence may be deactivated.
 */
public interface DeactivationStatusChecker {

    /**
     * False stops the deactivation. The service tells which module's licence is meant.
     */
    boolean deactivationAccepted(LicenseManagerService licenseManagerService);
}
