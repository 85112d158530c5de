/*
 * Context-menu variant of DiscoveryAction that records a REST-discovery-from-context-menu
 * analytics event, then runs the inherited perform unchanged, including its parameter conversion
 * and license check.
 */
package com.welvitro.servicev.action;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.ActionConfiguration;

@ActionConfiguration( targetType = WsdlProjectPro.class )
public class DiscoveryContextMenuAction
		extends DiscoveryAction
{
	@Override
	public void perform( WsdlProjectPro target, Object param )
	{
		Analytics.trackAction( ReadyApiActions.REST_DISCOVERY_FROM_CONTEXT_MENU );
		super.perform( target, param );
	}
}
