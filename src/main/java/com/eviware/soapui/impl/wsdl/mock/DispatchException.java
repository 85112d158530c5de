package com.eviware.soapui.impl.wsdl.mock;

/**
 * Raised when a response cannot be picked for a request, such as when a dispatch script fails.
 */
public class DispatchException extends Exception {

    public DispatchException(String message) {
        super(message);
    }

    public DispatchException(Throwable cause) {
        super(cause);
    }
}
