package com.welvitro.ready.license;

/**
 * Decides whether an action or component that may require a licence can be used.
 */
public interface LicenseChecker {

    /**
     * Each method takes the action or component being checked.
     */
    boolean allowedToUse(Object holder);

    boolean licenseNeededToUse(Object holder);

    Runnable getStartTrialTask(Object holder);
}
