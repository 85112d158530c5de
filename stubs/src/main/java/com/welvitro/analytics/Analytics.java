package com.welvitro.analytics;

import com.welvitro.analytics.api.AnalyticsProviderFactory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the program's analytics manager. The analytics backend is an outside service that is not
 * part of this build: the manager here only writes each event to the log and sends nothing.
 *
 * Stand-in type of the analytics library, which no registry serves.
 */
public class Analytics {
    private static final Logger logger = LoggerFactory.getLogger(Analytics.class);

    private static final AnalyticsManager analyticsManager = new AnalyticsManager() {
        @Override
        public boolean trackSessionStart(String title) {
            logger.debug("Session started: {}", title);
            return true;
        }

        @Override
        public boolean trackSessionStop(String title) {
            logger.debug("Session stopped: {}", title);
            return true;
        }

        @Override
        public boolean trackAction(Category category, String action, Map<String, String> additionalParameters) {
            logger.debug("{} {} {}", category, action, additionalParameters);
            return true;
        }

        @Override
        public void registerAnalyticsProviderFactory(AnalyticsProviderFactory factory) {
            logger.debug("Analytics provider registered: {}", factory);
        }
    };

    public static AnalyticsManager getAnalyticsManager() {
        return analyticsManager;
    }

    /**
     * Reports a change of licence; the parameters come as name, value, name, value.
     */
    public static boolean trackLicenseData(String eventName, String[] parameters) {
        return analyticsManager.trackAction(AnalyticsManager.Category.LICENSE_UPDATE, eventName, createParameterMap(parameters));
    }

    /**
     * Pairs the arguments as name, value, name, value; a trailing name without a value is dropped.
     */
    public static Map<String, String> createParameterMap(String... parameters) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < parameters.length; i += 2) {
            map.put(parameters[i], parameters[i + 1]);
        }
        return map;
    }
}
