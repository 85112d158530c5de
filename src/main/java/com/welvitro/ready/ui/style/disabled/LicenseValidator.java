/*
 * Reports whether a license is valid and whether a trial is available.
 */
package com.welvitro.ready.ui.style.disabled;

public interface LicenseValidator {
	boolean isValid();

	boolean isTrialAvailable();
}
