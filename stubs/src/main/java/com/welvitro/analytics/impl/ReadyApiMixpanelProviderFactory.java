package com.welvitro.analytics.impl;

import com.welvitro.analytics.api.AnalyticsProviderFactory;
import com.welvitro.analytics.api.ProductInfo;
import com.welvitro.ready.core.UniqueUserIdentifier;

/**
 * Stand-in for the provider factory of the Mixpanel analytics service, an outside service that is
 * not part of this build: it is registered like the real one, and no event leaves the program.
 */
public class ReadyApiMixpanelProviderFactory implements AnalyticsProviderFactory {
    private final String projectToken;
    private final HandleType handleType;

    public ReadyApiMixpanelProviderFactory(String projectToken, ProductInfo productInfo, UniqueUserIdentifier uniqueUserIdentifier,
                                           HandleType handleType) {
        this.projectToken = projectToken;
        this.handleType = handleType;
    }

    @Override
    public String toString() {
        return "Mixpanel analytics (" + handleType + ", project " + projectToken + ")";
    }
}
