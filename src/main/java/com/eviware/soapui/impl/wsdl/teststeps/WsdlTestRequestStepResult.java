package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.impl.wsdl.submit.WsdlMessageExchange;

/**
 * The exchange of a request test step's run.
 */
public abstract class WsdlTestRequestStepResult extends WsdlMessageExchange {
}
