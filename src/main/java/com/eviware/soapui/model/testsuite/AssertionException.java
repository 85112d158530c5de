package com.eviware.soapui.model.testsuite;

/**
 * Thrown by an assertion that its check failed, with the reason.
 */
public class AssertionException extends Exception {

    /**
     * A checked exception, so callers must catch or declare it.
     */
    public AssertionException(String message) {
        super(message);
    }
}
