package com.eviware.soapui.impl.wsdl.submit;

import com.eviware.soapui.model.iface.MessageExchange;

/**
 * An exchange of HTTP messages.
 */
public interface HttpMessageExchange extends MessageExchange {
}
