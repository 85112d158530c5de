package com.welvitro.ready.license;

/**
 * All that a licence tells: the module information with the activation key and the load test
 * limits.
 */
public interface LicenseInfo extends ModuleLicenseInfo {

    String getActivationKey();

    /**
     * True for an evaluation licence.
     */
    boolean isTrial();

    long getTimeLimit();

    long getVuLimit();

    long getAgentLimit();

    long getRawDataLimit();

    String getAgentLimitMessage();

    String getRawDataLimitMessage();
}
