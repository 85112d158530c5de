/*
 * Reports license events to analytics. The constructor registers a mandatory Mixpanel provider
 * factory on a one-off background thread, so construction does not wait for it. Each tracking
 * method builds a string array that lists each property name followed by its value and passes it
 * to Analytics.trackLicenseData. Both tracking methods return without sending anything when
 * LicenseUtil.hasActivationWithSBemail() is true, and both swallow failures so that reporting
 * cannot break the licensing code that calls them.
 */
package com.welvitro.ready.license.analytics;

import com.google.inject.Inject;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.api.AnalyticsProviderFactory;
import com.welvitro.analytics.api.ProductInfo;
import com.welvitro.analytics.impl.ReadyApiMixpanelProviderFactory;
import com.welvitro.ready.core.UniqueUserIdentifier;
import com.welvitro.ready.license.LicenseInfo;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.util.LicenseUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReadyApiLicenseAnalytics implements LicenseAnalytics {
    /**
     * Passed to the Mixpanel provider factory as its project token.
     */
    public static final String MIXPANEL_PROJECT_TOKEN = "YOUR_MIXPANEL_PROJECT_TOKEN";

    @Inject
    public ReadyApiLicenseAnalytics(final ProductInfo productInfo, final UniqueUserIdentifier uniqueUserIdentifier) {
        // Registration runs asynchronously, so the constructor returns before the factory is
        // registered, and there is no ordering guarantee against tracking calls made right after
        // construction.
        ExecutorService registration = Executors.newSingleThreadExecutor();
        registration.execute(
                () -> Analytics.getAnalyticsManager().registerAnalyticsProviderFactory(
                        new ReadyApiMixpanelProviderFactory(MIXPANEL_PROJECT_TOKEN, productInfo, uniqueUserIdentifier, AnalyticsProviderFactory.HandleType.MANDATORY))
        );
        // its thread ends after the registration, so it keeps no program alive
        registration.shutdown();
    }

    /**
     * Sends eventName with the license ID, Salesforce ID, type, module and the given activation
     * time stamp.
     */
    @Override
    public void trackEvent(String eventName, LicenseInfo licenseInfo, String activationTimeStamp) {
        if (LicenseUtil.hasActivationWithSBemail()) return;
        try {
            // A null license means there is nothing to report, so the call does nothing.
            if (licenseInfo == null) {
                return;
            }
            // getType() and getLicensedModule() are dereferenced directly, so a null from either
            // throws; the catch below swallows it and the event is dropped.
            Analytics.trackLicenseData(eventName, new String[]{
                    "LicenseID", licenseInfo.getLicenseId(),
                    "SalesForceID", licenseInfo.getSalesForceId(),
                    "licenseType", licenseInfo.getType().name(),
                    "ReadyApiModule", licenseInfo.getLicensedModule().name(),
                    "ActivationTimeStamp", activationTimeStamp
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * Takes the new activation key from the host and the license number and previous activation
     * key from its current license. The activation time comes from the host's secret storage with
     * a null default. Unlike trackEvent, this method catches only Exception, so an Error still
     * propagates.
     */
    public void trackLicenseRequiresActivationEvent(LicenseHostPro licenseHost, LicensedModule licensedModule) {
        if (LicenseUtil.hasActivationWithSBemail()) return;
        try {
            Analytics.trackLicenseData("RequiresActivation", new String[]{
                    "ActivationKey", licenseHost.getActivationKey(),
                    "LicenseID", licenseHost.getLicense().getLicenseNumber(),
                    "OldActivationKey", licenseHost.getLicense().getActivationKey(),
                    "ActivationTimeStamp", licenseHost.loadSecretStorageProperty("activationTime", null),
                    "ReadyApiModule", licensedModule.name()
            });
        } catch (Exception ignored) {
        }
    }
}
