package com.eviware.soapui.impl.wsdl.monitor;

import com.eviware.soapui.impl.support.BaseMockResult;
import com.eviware.soapui.impl.wsdl.panels.mockoperation.WsdlMockResultMessageExchange;

/**
 * The exchange of a request that a virtual service routed to the real service, with the real
 * service's answer.
 */
public class JProxyServletWsdlMonitorMessageExchange extends WsdlMockResultMessageExchange implements WsdlMonitorMessageExchange {

    public JProxyServletWsdlMonitorMessageExchange(BaseMockResult routedResult) {
        super(routedResult);
    }

    public String getResponseContentType() {
        return getMockResult().getResponseContentType();
    }

    public long getResponseContentLength() {
        // -1 when there is no response content; otherwise the length of the raw bytes, which can
        // differ from the character count.
        return getResponseContent() == null ? -1 : getRawResponseData().length;
    }
}
