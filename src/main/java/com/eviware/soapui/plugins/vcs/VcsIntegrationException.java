package com.eviware.soapui.plugins.vcs;

/**
 * A failure of the version control system, with the cause that it reported.
 */
public class VcsIntegrationException extends RuntimeException {

    /**
     * Unchecked, so it passes through interface methods that have no throws clause.
     */
    public VcsIntegrationException(String message) {
        super(message);
    }

    public VcsIntegrationException(String message, Throwable cause) {
        super(message, cause);
    }
}
