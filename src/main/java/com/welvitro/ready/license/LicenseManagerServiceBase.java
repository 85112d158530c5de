/*
 * Guards license initialization with a shared lock and skips it while licenseInitialized is true,
 * unless a reload is forced. Subclasses do the actual work in doInitLicenseSupport.
 */
package com.welvitro.ready.license;

import com.welvitro.ready.license.api.ActivationMode;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.exception.InvalidLicenseException;

import java.io.IOException;

public abstract class LicenseManagerServiceBase implements LicenseManagerService {
	/**
	 * Never set in this class, so until a subclass sets it, every initLicenseSupport call runs
	 * doInitLicenseSupport.
	 */
	protected boolean licenseInitialized;
	protected final Object localLockObject = new Object();

	@Override
	public boolean isLicenseInitialized() {
		return licenseInitialized;
	}

	@Override
	public void initLicenseSupport(boolean activate, boolean forceReload, ActivationMode activationMode) throws IOException, InvalidLicenseException {
		// The lock serializes concurrent callers, so two threads cannot run doInitLicenseSupport
		// at the same time.
		synchronized (localLockObject) {
			if (!isLicenseInitialized() || forceReload) {
				doInitLicenseSupport(activate, forceReload, activationMode);
			}
		}
	}

	protected abstract void doInitLicenseSupport(boolean activate, boolean forceReload, ActivationMode activationMode)
			throws IOException, InvalidLicenseException;
}
