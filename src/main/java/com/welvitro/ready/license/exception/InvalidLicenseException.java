package com.welvitro.ready.license.exception;

/**
 * A licence that cannot be used; the message tells the user why.
 */
public class InvalidLicenseException extends Exception {

    /**
     * A checked exception, so callers must handle or declare it.
     */
    public InvalidLicenseException(String message) {
        super(message);
    }

    public InvalidLicenseException(String message, Throwable cause) {
        super(message, cause);
    }
}
