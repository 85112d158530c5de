/*
 * Carries only the module name; the subclass type alone marks the event.
 */
package com.welvitro.ready.license.events;

public class LicenseUpdatedMessage extends LicenseMessage {
	public LicenseUpdatedMessage(String licensedModuleName) {
		super(licensedModuleName);
	}
}
