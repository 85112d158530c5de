package com.eviware.soapui.impl.wsdl.submit;

import com.eviware.soapui.model.iface.MessageExchange;

/**
 * An exchange of a SOAP or HTTP message: of a test request or of a virtual service.
 */
public abstract class WsdlMessageExchange implements MessageExchange {
}
