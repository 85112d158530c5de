/*
 * Base for license event messages on the event bus, holding the licensed module's name, which is
 * fixed at construction.
 */
package com.welvitro.ready.license.events;

import com.welvitro.ready.core.event.ReadyApiMessage;

public abstract class LicenseMessage implements ReadyApiMessage{
	private final String licensedModuleName;

	public LicenseMessage(String licensedModuleName){
		this.licensedModuleName = licensedModuleName;
	}

	public String getLicensedModuleName() {
		return licensedModuleName;
	}
}
