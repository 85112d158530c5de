package com.welvitro.ready;

import com.welvitro.ready.core.utils.TimeSpan;
import com.welvitro.ready.license.LicenseInfo;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.util.LicenseFileUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Asks the licence server for renewed licences of the installed ones, so that a licence bought in
 * the store is downloaded as the reserve licence.
 */
public class RenewalCheckService {
    /**
     * One shared instance, so every caller schedules on the same thread and replaces the same
     * check.
     */
    private static final RenewalCheckService instance = new RenewalCheckService();

    /**
     * A daemon thread, so pending checks never keep the JVM from exiting; the one thread runs
     * checks and cancel timers in turn.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "License renewal check");
        thread.setDaemon(true);
        return thread;
    });
    private ScheduledFuture<?> temporaryCheck;

    public static RenewalCheckService getInstance() {
        return instance;
    }

    /**
     * Checks every given number of seconds until the time span has passed.
     */
    public synchronized void setTemporaryCheckInterval(int seconds, TimeSpan duration) {
        if (temporaryCheck != null) {
            // False lets a check already running finish; only its later runs are dropped.
            temporaryCheck.cancel(false);
        }
        // The first check runs at once, and each delay counts from the end of the previous check,
        // so checks never overlap. Seconds must be above zero, else the executor throws
        // IllegalArgumentException. An exception from a check stops this schedule's later runs.
        ScheduledFuture<?> check = executor.scheduleWithFixedDelay(this::checkForRenewals, 0, seconds, TimeUnit.SECONDS);
        temporaryCheck = check;
        // The timer cancels the local check, not the field, so an old timer cannot end a check set
        // by a later call.
        executor.schedule(() -> check.cancel(false), duration.toMilliseconds(), TimeUnit.MILLISECONDS);
    }

    /**
     * A module with a valid licence and no reserve licence yet is checked.
     */
    private void checkForRenewals() {
        for (LicenseManagerService service : LicenseManagerServiceFactory.getInstance().getReadyApiLicenseManagers()) {
            LicenseInfo licenseInfo = service.getLicenseInfo();
            if (service.isLicenseValid() && licenseInfo != null && !service.reserveLicenseExists()) {
                LicenseFileUtil.checkForRenewalLicense(licenseInfo);
            }
        }
    }
}
