package com.welvitro.servicev.core.license;

/**
 * The cap on virtual services running at once.
 */
public interface VirtEngineLicense {

    boolean shouldAllowStartVirt();

    int getRunnersCount();
}
