package com.welvitro.ready.license.analytics;

import com.welvitro.ready.license.LicenseInfo;

/**
 * Reports changes of licences to analytics.
 */
public interface LicenseAnalytics {

    /**
     * The time stamp is passed as text, with no format checked here.
     */
    void trackEvent(String eventName, LicenseInfo licenseInfo, String activationTimeStamp);
}
