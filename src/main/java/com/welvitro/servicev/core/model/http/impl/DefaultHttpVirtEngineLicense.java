package com.welvitro.servicev.core.model.http.impl;

import com.google.inject.Singleton;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.RunMode;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.servicev.core.license.VirtEngineLicense;
import com.welvitro.servicev.event.SvpOnVirtStartMessage;
import com.welvitro.servicev.event.SvpOnVirtStopMessage;

import java.util.concurrent.atomic.AtomicInteger;

import net.engio.mbassy.listener.Handler;

/**
 * Counts the running virtual services from the engines' start and stop messages. On a
 * virtualization server they may not outnumber what its licence allows; elsewhere there is no cap.
 */
@Singleton
@ReadyApiEventHandler
public class DefaultHttpVirtEngineLicense implements VirtEngineLicense {
    private final AtomicInteger runners = new AtomicInteger();

    @Handler
    public void handleVirtStarted(SvpOnVirtStartMessage message) {
        runners.incrementAndGet();
    }

    @Handler
    public void handleVirtStopped(SvpOnVirtStopMessage message) {
        // Never drops below zero, so a stop without a matching start leaves 0; for example, 3
        // becomes 2 and 0 stays 0.
        runners.updateAndGet(count -> Math.max(0, count - 1));
    }

    @Override
    public boolean shouldAllowStartVirt() {
        // Outside virt server mode the count is still kept but never limits starts.
        if (RunMode.getActiveRunMode() != RunMode.VIRT_SERVER) {
            return true;
        }
        LicenseManagerService licenseManager = LicenseManagerServiceFactory.getInstance()
                .getLicenseManagerServiceForModule(LicensedModule.VirtServer);
        // Without a licence manager no start is allowed; with an allowance of 5, starts pass while
        // fewer than 5 run.
        return licenseManager != null && runners.get() < licenseManager.getNumberOfAllowedRunningVirts();
    }

    @Override
    public int getRunnersCount() {
        return runners.get();
    }
}
