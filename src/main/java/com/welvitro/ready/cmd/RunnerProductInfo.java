package com.welvitro.ready.cmd;

import com.google.inject.Inject;
import com.welvitro.ready.license.LicenseManagerServiceFactory;

/**
 * The product that a command-line runner reports: the runner named by setRunnerName.
 */
public class RunnerProductInfo extends CommandLineModule.RunnerProductInfo {

    @Inject
    public RunnerProductInfo(LicenseManagerServiceFactory licenseManagerServiceFactory) {
        super(licenseManagerServiceFactory);
    }

    /**
     * The name is kept in CommandLineModule rather than in an instance, so it can be set before
     * any injector exists.
     */
    public static void setRunnerName(String runnerName) {
        CommandLineModule.setRunnerName(runnerName);
    }
}
