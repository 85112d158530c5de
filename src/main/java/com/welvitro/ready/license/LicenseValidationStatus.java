package com.welvitro.ready.license;

/**
 * The outcome of checking a module's licence file.
 */
public enum LicenseValidationStatus {
    VALID, INVALID, EXPIRED, NOT_ACTIVATED
}
