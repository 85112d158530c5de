package com.welvitro.ready.license.exception;

/**
 * The licence server has already given a trial for the e-mail address.
 */
public class TrialAlreadyRegisteredException extends InvalidLicenseException {

    /**
     * A subclass of InvalidLicenseException, so it can be caught on its own to explain the
     * refusal.
     */
    public TrialAlreadyRegisteredException(String message) {
        super(message);
    }
}
