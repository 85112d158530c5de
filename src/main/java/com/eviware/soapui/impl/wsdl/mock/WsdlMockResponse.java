package com.eviware.soapui.impl.wsdl.mock;

import com.eviware.soapui.config.MockResponseConfig;
import com.eviware.soapui.impl.support.AbstractMockResponse;

public class WsdlMockResponse extends AbstractMockResponse<MockResponseConfig> {
    public static final String ICON_NAME = "/soap_mock_response.png";

    public WsdlMockResponse(MockResponseConfig config, WsdlMockOperation mockOperation) {
        super(config, mockOperation, ICON_NAME);
    }

    @Override
    protected String getDefaultMediaType() {
        return "text/xml";
    }
}
