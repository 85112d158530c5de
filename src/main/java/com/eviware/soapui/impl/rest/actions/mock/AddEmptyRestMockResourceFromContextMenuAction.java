/*
 * Runs the base add-empty-mock-resource action on a REST mock service, then records an analytics
 * event for adding a virt operation from the context menu.
 */
package com.eviware.soapui.impl.rest.actions.mock;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.rest.mock.RestMockService;

public class AddEmptyRestMockResourceFromContextMenuAction extends AddEmptyRestMockResourceAction {

    @Override
    public void perform(RestMockService mockService, Object param) {
        super.perform(mockService, param);
        // Reached only if the base action returns without throwing, so failed attempts are not
        // tracked.
        Analytics.trackAction(ReadyApiActions.ADD_VIRT_OPERATION_FROM_CONTEXT_MENU);
    }
}
