package com.welvitro.ready.license.util;

/**
 * The program runs as a service, where nobody can answer a question about licences.
 */
public class UserLicenseInteractionDisabledException extends RuntimeException {

    /**
     * Unchecked, so it passes through callers that don't declare it.
     */
    public UserLicenseInteractionDisabledException() {
        super("The program runs as a service: licenses cannot be asked for.");
    }
}
