package com.welvitro.ready.license.exception;

/**
 * A licence without the expiry date that every licence must have.
 */
public class ExpireDateNotSetException extends InvalidLicenseException {

    /**
     * A subclass of InvalidLicenseException, so handlers of that also catch it.
     */
    public ExpireDateNotSetException(String message) {
        super(message);
    }
}
