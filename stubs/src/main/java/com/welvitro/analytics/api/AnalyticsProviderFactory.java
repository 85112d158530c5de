package com.welvitro.analytics.api;

/**
 * Makes the providers that send analytics events to one analytics service.
 *
 * Stand-in type of the analytics library, which no registry serves.
 */
public interface AnalyticsProviderFactory {

    /**
     * Whether the user may switch the service's events off.
     */
    enum HandleType {
        MANDATORY
    }
}
