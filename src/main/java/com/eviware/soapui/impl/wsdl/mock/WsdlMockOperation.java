package com.eviware.soapui.impl.wsdl.mock;

import com.eviware.soapui.config.MockOperationConfig;
import com.eviware.soapui.config.MockResponseConfig;
import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.impl.support.BaseMockRequest;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.ready.virt.wsdl.WsdlMockResponsePro;
import com.eviware.soapui.ready.virt.wsdl.WsdlMockServicePro;

/**
 * A SOAP operation of a virtual service, with the responses it may answer.
 */
public class WsdlMockOperation extends AbstractMockOperation<MockOperationConfig, BaseMockRequest, WsdlMockResponse> {
    public static final String ICON_NAME = "/soap_mock_operation.png";

    public WsdlMockOperation(MockOperationConfig config, WsdlMockService mockService) {
        super(config, mockService, ICON_NAME);
        // Every response in the config becomes a live response at construction, in config order.
        for (MockResponseConfig responseConfig : config.getResponseList()) {
            addMockResponse(newMockResponse(responseConfig, mockService));
        }
    }

    /**
     * The virtual services of this edition get responses of this edition.
     */
    private WsdlMockResponse newMockResponse(MockResponseConfig responseConfig, WsdlMockService mockService) {
        return mockService instanceof WsdlMockServicePro ? new WsdlMockResponsePro(responseConfig, this)
                : new WsdlMockResponse(responseConfig, this);
    }

    public String getOperationName() {
        // Falls back to the operation's own name when the config names no operation.
        return getConfig().isSetOperation() ? getConfig().getOperation() : getName();
    }

    /**
     * The operation of the project's WSDL APIs that this one answers for: the first of its name.
     */
    @Override
    public WsdlOperation getOperation() {
        // Searched anew on each call, in the project's interface order; interfaces that are not
        // WSDL are skipped. Null when none has an operation of that name.
        for (Interface<?> iface : getMockService().getProject().getInterfaceList()) {
            WsdlOperation operation = iface instanceof WsdlInterface ? ((WsdlInterface) iface).getOperationByName(getOperationName()) : null;
            if (operation != null) {
                return operation;
            }
        }
        return null;
    }

    public WsdlMockResponse addNewMockResponse(String name) {
        MockResponseConfig responseConfig = getConfig().addNewResponse();
        responseConfig.setName(name);
        WsdlMockResponse response = newMockResponse(responseConfig, (WsdlMockService) getMockService());
        addMockResponse(response);
        // The first response added to an operation with no default becomes its default.
        if (getDefaultResponse() == null) {
            setDefaultResponse(name);
        }
        ((WsdlMockService) getMockService()).fireMockResponseAdded(response);
        return response;
    }
}
