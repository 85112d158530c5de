package com.eviware.soapui.impl.wsdl.mock;

import com.eviware.soapui.config.MockResponseConfig;
import com.eviware.soapui.impl.support.AbstractMockResponse;

public class WsdlMockResponse extends AbstractMockResponse<MockResponseConfig> {
    public static final String ICON_NAME = "/soap_mock_response.png";
    private static final String SOAP12_ENVELOPE_NS = "http://www.w3.org/2003/05/soap-envelope";

    public WsdlMockResponse(MockResponseConfig config, WsdlMockOperation mockOperation) {
        super(config, mockOperation, ICON_NAME);
    }

    /**
     * A SOAP 1.2 envelope goes as application/soap+xml, a SOAP 1.1 one as text/xml.
     */
    @Override
    protected String getDefaultMediaType() {
        String content = getResponseContent();
        // A plain substring test: the SOAP 1.2 namespace anywhere in the content, even outside the
        // envelope, picks application/soap+xml. Null content gives text/xml.
        return content != null && content.contains(SOAP12_ENVELOPE_NS) ? "application/soap+xml" : "text/xml";
    }
}
