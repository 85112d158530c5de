package com.welvitro.ready.license.util;

/**
 * How often a licence has been activated, and how often it may be.
 */
public class LicenseActivationCounts {
    private final int activations;
    private final int allowedActivations;

    /**
     * Both counts are stored as given, without any range check.
     */
    public LicenseActivationCounts(int activations, int allowedActivations) {
        this.activations = activations;
        this.allowedActivations = allowedActivations;
    }
}
