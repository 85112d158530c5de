package com.welvitro.ready.license.events;

/**
 * Sent when a module's link for activating a trial offline is set or cleared.
 */
public class LicenseTrialLinkFormedMessage extends LicenseMessage {

    /**
     * Carries only the module's name, not the link itself.
     */
    public LicenseTrialLinkFormedMessage(String licensedModuleName) {
        super(licensedModuleName);
    }
}
