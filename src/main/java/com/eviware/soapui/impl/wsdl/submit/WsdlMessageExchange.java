package com.eviware.soapui.impl.wsdl.submit;

/**
 * An exchange of a SOAP or HTTP message: of a test request or of a virtual service.
 */
public abstract class WsdlMessageExchange implements HttpMessageExchange {
}
