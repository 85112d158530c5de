package com.eviware.soapui.support;

/**
 * The user cancelled what was being done.
 */
public class CancelException extends SoapUIException {

    /**
     * A checked exception, because SoapUIException extends Exception, so callers must catch or
     * declare it.
     */
    public CancelException(String message) {
        super(message);
    }
}
