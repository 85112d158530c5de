package com.eviware.soapui.model.testsuite;

/**
 * One error that an assertion found in a response.
 */
public class AssertionError {
    private final String message;

    public AssertionError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Prints the message alone, which may be null.
        return message;
    }
}
