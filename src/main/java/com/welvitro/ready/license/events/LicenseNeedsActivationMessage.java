/*
 * Immutable event asking for a license to be activated. It carries the module, the license host to
 * activate through, and whether an offline activation is pending. LicenseActivationMessageHandler
 * handles it by opening the activation dialog.
 */
package com.welvitro.ready.license.events;

import com.welvitro.ready.core.event.ReadyApiMessage;
import com.welvitro.ready.license.protection.HeadlessProtectionLauncherAdapter.ReadyApiLicenseHostPro;
import com.welvitro.ready.license.protection.LicensedModule;

public class LicenseNeedsActivationMessage implements ReadyApiMessage {

    private final LicensedModule licensedModule;
    private final ReadyApiLicenseHostPro licenseHost;
	/**
	 * Passed to the dialog's activateInstalledLicense as its second argument.
	 */
	private final boolean pendingOfflineActivation;

	public LicenseNeedsActivationMessage(LicensedModule licensedModule, ReadyApiLicenseHostPro licenseHost, boolean pendingOfflineActivation) {
        this.licensedModule = licensedModule;
        this.licenseHost = licenseHost;
	    this.pendingOfflineActivation = pendingOfflineActivation;
    }

    public LicensedModule getLicensedModule() {
        return licensedModule;
    }

    public ReadyApiLicenseHostPro getLicenseHost() {
        return licenseHost;
    }

	public boolean hasPendingOfflineActivation() {
		return pendingOfflineActivation;
	}
}
