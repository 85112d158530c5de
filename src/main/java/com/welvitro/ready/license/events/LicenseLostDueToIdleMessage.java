package com.welvitro.ready.license.events;

import com.welvitro.ready.license.protection.LicensedModule;

/**
 * Sent when a module's floating licence was given back because the program stood idle.
 */
public class LicenseLostDueToIdleMessage extends LicenseMessage {
    private final LicensedModule licensedModule;

    public LicenseLostDueToIdleMessage(LicensedModule licensedModule) {
        // Passes the enum name, the same name that keys the module's licence manager.
        super(licensedModule.name());
        this.licensedModule = licensedModule;
    }

    public LicensedModule getLicensedModule() {
        return licensedModule;
    }
}
