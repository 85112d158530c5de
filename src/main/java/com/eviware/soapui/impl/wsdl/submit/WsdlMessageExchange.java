package com.eviware.soapui.impl.wsdl.submit;

import com.eviware.soapui.model.iface.MessageExchange;

/**
 * A request and its response exchanged over SOAP or HTTP.
 */
public abstract class WsdlMessageExchange implements MessageExchange {
}
