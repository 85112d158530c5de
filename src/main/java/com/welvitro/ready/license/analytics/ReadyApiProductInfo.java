/*
 * Supplies product and license details to the analytics layer and keeps them current by listening
 * for license updates on the event bus. Each update looks up the named module's license info. That
 * license becomes the primary one only while none is held or the held one is a trial, and its ID
 * and type are recorded per module. Getters prefer values given through the setters, then fall
 * back to the primary license, then to fixed defaults.
 */
package com.welvitro.ready.license.analytics;

import com.google.inject.Inject;
import com.welvitro.analytics.api.LicenseDetails;
import com.welvitro.analytics.impl.EmptyProductInfo;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.license.LicenseInfo;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.events.LicenseUpdatedMessage;
import com.welvitro.ready.license.protection.LicensedModule;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.engio.mbassy.listener.Handler;

public class ReadyApiProductInfo extends EmptyProductInfo {

    private String licenseModuleName;
    private String licenseId;
    private String licenseType;
    private boolean licenseExpired;
    private LicenseManagerServiceFactory licenseManagerServiceFactory;
    private LicenseInfo licenseInfo;
    /**
     * Keyed by the module name from the update message; a later update for the same module
     * replaces that module's entry.
     */
    private Map<String, LicenseDetails> licensePerTool = new HashMap<>();

    @Inject
    public ReadyApiProductInfo(LicenseManagerServiceFactory licenseManagerServiceFactory) {
        this.licenseManagerServiceFactory = licenseManagerServiceFactory;
        // Registering in the constructor lets updates published from construction onward reach
        // licenseUpdated.
        EventBus.getEventBus().register(this);
    }

    @Handler
    public void licenseUpdated(LicenseUpdatedMessage licenseUpdatedMessage) {
        // valueOf throws IllegalArgumentException if the message carries a name that is not a
        // LicensedModule constant.
        LicensedModule licensedModule = LicensedModule.valueOf(licenseUpdatedMessage.getLicensedModuleName());
        LicenseInfo info = licenseManagerServiceFactory.getLicenseManagerServiceForModule(licensedModule).getLicenseInfo();
        // While a trial is held, an update for any module replaces it. Once a non-trial license is
        // held, later updates leave it in place and change only licensePerTool.
        if (licenseInfo == null || licenseInfo.isTrial()) {
            licenseInfo = info;
        }
        licensePerTool.put(licenseUpdatedMessage.getLicensedModuleName(),
                new LicenseDetails(info.getLicenseId(), info.getType().name())
        );
    }

    @Override
    public String getVersion() {
        return ReadyApiCoreModule.READY_API_VERSION;
    }

    @Override
    public String getName() {
        // A module name set through the setter overrides the core product name.
        return licenseModuleName != null ? licenseModuleName : ReadyApiCoreModule.READY_API_NAME;
    }

    public void setLicenseModuleName(String licenseModuleName) {
        this.licenseModuleName = licenseModuleName;
    }

    @Override
    public String getLicenseId() {
        // With no explicit ID and no update received yet, this returns NO_LICENSE; the license
        // type falls back to an empty string in the same case.
        return licenseId != null ? licenseId : (licenseInfo != null ? licenseInfo.getLicenseId() : "NO_LICENSE");
    }

    @Override
    public String getLicenseType() {
        return licenseType != null ? licenseType : (licenseInfo != null ? licenseInfo.getType().name() : "");
    }

    @Override
    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    @Override
    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    @Override
    public boolean isLicenseExpired() {
        return licenseExpired;
    }

    @Override
    public void setLicenseExpired(boolean expired) {
        this.licenseExpired = expired;
    }

    public Map<String, LicenseDetails> getLicensePerTool() {
        // Callers get a read-only view that still shows later updates.
        return Collections.unmodifiableMap(licensePerTool);
    }
}
