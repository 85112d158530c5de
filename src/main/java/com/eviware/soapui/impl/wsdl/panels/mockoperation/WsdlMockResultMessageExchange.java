package com.eviware.soapui.impl.wsdl.panels.mockoperation;

import com.eviware.soapui.impl.rest.panels.mock.MockResultMessageExchange;
import com.eviware.soapui.impl.wsdl.submit.WsdlMessageExchange;

/**
 * The exchange of a SOAP mock service's result.
 */
public abstract class WsdlMockResultMessageExchange extends WsdlMessageExchange implements MockResultMessageExchange {
}
