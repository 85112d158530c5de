package com.eviware.soapui.impl.wsdl.monitor;

import com.eviware.soapui.model.iface.MessageExchange;

/**
 * An exchange that went through the monitor or the router, between a client and a real service.
 */
public interface WsdlMonitorMessageExchange extends MessageExchange {
}
