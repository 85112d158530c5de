package com.welvitro.analytics;

import com.welvitro.analytics.api.AnalyticsProviderFactory;

import java.util.Map;

/**
 * Stand-in type of the analytics library, which no registry serves.
 */
public interface AnalyticsManager {

    enum Category {
        SESSION_START, ACTION, CUSTOM_PLUGIN_ACTION, LICENSE_UPDATE, STATISTICS
    }

    boolean trackSessionStart(String title);

    boolean trackSessionStop(String title);

    boolean trackAction(Category category, String action, Map<String, String> additionalParameters);

    void registerAnalyticsProviderFactory(AnalyticsProviderFactory factory);
}
