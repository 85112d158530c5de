/*
 * Injectable wrapper that forwards session start, session stop and action tracking to the injected
 * AnalyticsManager and returns its boolean result unchanged. The three trackAction overloads
 * differ only in how extra parameters reach the manager: as a ready map, as null, or as a varargs
 * array turned into a map by Analytics.createParameterMap.
 */
package com.welvitro.ready.core.analytics;

import com.google.inject.Inject;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.AnalyticsManager;
import com.welvitro.analytics.AnalyticsManager.Category;

import java.util.Map;

public class ReadyApiAnalytics {

    private final AnalyticsManager manager;

    @Inject
    public ReadyApiAnalytics(final AnalyticsManager manager) {
        this.manager = manager;
    }

    public boolean trackSessionStart(String title) {
        return manager.trackSessionStart(title);
    }

    public boolean trackSessionStop(String title) {
        return manager.trackSessionStop(title);
    }

    public boolean trackAction(final Category category, final String action, final Map<String, String> additionalParameters) {
        return manager.trackAction(category, action, additionalParameters);
    }

    public boolean trackAction(final Category category, final String action) {
        // Passes null rather than an empty map when there are no extra parameters.
        return manager.trackAction(category, action, null);
    }

    /**
     * A call with only category and action binds to the two-argument overload above, because Java
     * picks varargs methods last.
     */
    public boolean trackAction(Category category, String action, String... additionalParameters) {
        return manager.trackAction(category, action, Analytics.createParameterMap(additionalParameters));
    }
}
