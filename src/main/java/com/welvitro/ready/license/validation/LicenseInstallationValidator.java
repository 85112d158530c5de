package com.welvitro.ready.license.validation;

import com.welvitro.ready.license.LicenseData;
import com.welvitro.ready.license.exception.InvalidLicenseException;

import java.io.File;

/**
 * Checks a licence file before it is installed; throws when it must not be installed.
 */
public interface LicenseInstallationValidator {

    /**
     * Returning without an exception lets the install of this file go on.
     */
    void validateLicense(File file, LicenseData licenseData) throws InvalidLicenseException;
}
