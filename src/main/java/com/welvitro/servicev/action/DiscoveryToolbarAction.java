package com.welvitro.servicev.action;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;

/**
 * Discovery started from the module's toolbar, tracked before delegating.
 */
public class DiscoveryToolbarAction extends DiscoveryAction {
    @Override
    public void perform(WsdlProjectPro target, Object param) {
        // Tracked first, so a discovery that fails in the base action is still counted.
        Analytics.trackAction(ReadyApiActions.REST_DISCOVERY);
        super.perform(target, param);
    }
}
