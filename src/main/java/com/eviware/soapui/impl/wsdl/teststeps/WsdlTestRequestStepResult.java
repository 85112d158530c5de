package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.impl.wsdl.submit.WsdlMessageExchange;

/**
 * The exchange of a SOAP test request step.
 */
public abstract class WsdlTestRequestStepResult extends WsdlMessageExchange {
}
