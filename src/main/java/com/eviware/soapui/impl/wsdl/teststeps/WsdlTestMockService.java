package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.MockServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;

/**
 * A SOAP virtual service that a test step runs.
 */
public class WsdlTestMockService extends WsdlMockService {

    /**
     * Config and project go straight to WsdlMockService; this class adds nothing of its own.
     */
    public WsdlTestMockService(MockServiceConfig config, WsdlProject project) {
        super(config, project);
    }
}
