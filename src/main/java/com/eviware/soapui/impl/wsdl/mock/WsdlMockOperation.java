package com.eviware.soapui.impl.wsdl.mock;

import com.eviware.soapui.config.MockOperationConfig;
import com.eviware.soapui.config.MockResponseConfig;
import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.impl.support.BaseMockRequest;

/**
 * A SOAP operation of a virtual service, with the responses it may answer.
 */
public class WsdlMockOperation extends AbstractMockOperation<MockOperationConfig, BaseMockRequest, WsdlMockResponse> {
    public static final String ICON_NAME = "/soap_mock_operation.png";

    public WsdlMockOperation(MockOperationConfig config, WsdlMockService mockService) {
        super(config, mockService, ICON_NAME);
        for (MockResponseConfig responseConfig : config.getResponseList()) {
            addMockResponse(new WsdlMockResponse(responseConfig, this));
        }
    }

    public String getOperationName() {
        return getConfig().isSetOperation() ? getConfig().getOperation() : getName();
    }

    public WsdlMockResponse addNewMockResponse(String name) {
        MockResponseConfig responseConfig = getConfig().addNewResponse();
        responseConfig.setName(name);
        WsdlMockResponse response = new WsdlMockResponse(responseConfig, this);
        addMockResponse(response);
        if (getDefaultResponse() == null) {
            setDefaultResponse(name);
        }
        ((WsdlMockService) getMockService()).fireMockResponseAdded(response);
        return response;
    }
}
