/*
 * Carries only the module name; the subclass type alone marks the event.
 */
package com.welvitro.ready.license.events;

public class ReserveLicenseInstalledMessage extends LicenseMessage {
	public ReserveLicenseInstalledMessage(String licensedModuleName) {
		super(licensedModuleName);
	}
}
