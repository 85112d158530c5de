/*
 * Runs the base new-REST-request action from the context menu, then records an analytics
 * create-request event tagged with type REST.
 */
package com.eviware.soapui.impl.rest.actions.method;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.rest.RestMethod;

public class NewRestRequestFromContextMenuAction extends NewRestRequestAction {

    @Override
    public void perform(RestMethod method, Object param) {
        super.perform(method, param);
        Analytics.trackAction(ReadyApiActions.CREATE_REQUEST, "Type", "REST");
    }
}
