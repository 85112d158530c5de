package com.welvitro.ready.core.analytics;

import com.google.inject.Inject;
import com.welvitro.analytics.api.ProductInfo;

import javax.annotation.PreDestroy;

/**
 * Starts the analytics session of the running product when the injector is built, and stops it
 * when the program's lifecycle ends.
 */
public class AnalyticsInitializer {
    private final ReadyApiAnalytics analytics;
    private final ProductInfo productInfo;

    @Inject
    public AnalyticsInitializer(ReadyApiAnalytics analytics, ProductInfo productInfo) {
        this.analytics = analytics;
        this.productInfo = productInfo;
        // Tracked in the constructor, so the session starts as soon as Guice builds this object.
        // stop() tracks the same product name.
        analytics.trackSessionStart(productInfo.getName());
    }

    @PreDestroy
    public void stop() {
        analytics.trackSessionStop(productInfo.getName());
    }
}
