package com.eviware.soapui.ready.virt.wsdl;

import com.eviware.soapui.config.MockResponseConfig;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;

/**
 * A response of an operation of a SOAP virtual service of this edition.
 */
public class WsdlMockResponsePro extends WsdlMockResponse {

    /**
     * Hands the config and its operation to the SOAP base response and adds nothing of its own.
     */
    public WsdlMockResponsePro(MockResponseConfig config, WsdlMockOperation mockOperation) {
        super(config, mockOperation);
    }
}
