package com.welvitro.servicev.stats;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.welvitro.ready.license.api.LicenseManagerService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reports at start whether the program runs with a service virtualization licence.
 */
public class LicenseUsageStatsReporter {
    private static final Logger log = LoggerFactory.getLogger(LicenseUsageStatsReporter.class);

    @Inject
    public LicenseUsageStatsReporter(@Named("ServiceV") LicenseManagerService licenseManagerService) {
        // Logged once, when the injector creates this reporter. The check runs in the constructor
        // because the class has no other method.
        log.info("Service virtualization licence valid: {}", licenseManagerService.isLicenseValid());
    }
}
