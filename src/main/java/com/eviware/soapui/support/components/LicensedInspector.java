package com.eviware.soapui.support.components;

/**
 * An inspector that only a licensed user may use; a trial may unlock it.
 */
public interface LicensedInspector {

    boolean licensedToUse();

    boolean licenseNeededToUse();

    boolean isTrialAllowed();

    Runnable getStartTrialTask();
}
