package com.eviware.soapui.ready.virt;

/**
 * The outcome of one assertion on an exchange of a virtual service.
 */
public class VirtAssertionResult {
    private final String assertionName;
    private final boolean passed;
    private final String message;

    /**
     * All three values are fixed here and never change; none is checked for null.
     */
    public VirtAssertionResult(String assertionName, boolean passed, String message) {
        this.assertionName = assertionName;
        this.passed = passed;
        this.message = message;
    }

    public String getAssertionName() {
        return assertionName;
    }

    public boolean isPassed() {
        return passed;
    }

    public String getMessage() {
        return message;
    }
}
