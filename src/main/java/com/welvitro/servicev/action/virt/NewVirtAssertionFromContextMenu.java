package com.welvitro.servicev.action.virt;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.support.AbstractMockService;

/**
 * The Add Assertion entry of a virt's menu in the navigator.
 */
public class NewVirtAssertionFromContextMenu extends NewVirtAssertion {

    @Override
    public void perform(AbstractMockService mockService, Object o) {
        super.perform(mockService, o);
        // Tracked after the base action, so nothing is counted when that action throws.
        Analytics.trackAction(ReadyApiActions.ADD_VIRT_ASSERTION_FROM_CONTEXT_MENU, "Virtual Service", mockService.getAnalyticsTypeString());
    }
}
