package com.welvitro.ready.license.protection;

/**
 * The outcome of activating a licence, with the message that tells it.
 */
public class LicenseActivationResult {
    private final String message;
    private final boolean activationSuccessful;

    public LicenseActivationResult(String message, boolean activationSuccessful) {
        this.message = message;
        this.activationSuccessful = activationSuccessful;
    }

    public String getMessage() {
        return message;
    }

    public boolean isActivationSuccessful() {
        return activationSuccessful;
    }

    @Override
    public String toString() {
        // Only the message is shown, so logging the result hides whether the activation succeeded.
        return message;
    }
}
