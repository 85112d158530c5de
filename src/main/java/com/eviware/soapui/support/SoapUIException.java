package com.eviware.soapui.support;

/**
 * A checked exception. CancelException extends it, so catching this also catches cancels.
 */
public class SoapUIException extends Exception {

    public SoapUIException(String message) {
        super(message);
    }

    public SoapUIException(String message, Throwable cause) {
        super(message, cause);
    }
}
