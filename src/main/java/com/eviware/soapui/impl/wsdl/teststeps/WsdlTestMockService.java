package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.MockServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;

/**
 * The mock service that a mock response test step runs.
 */
public abstract class WsdlTestMockService extends WsdlMockService {

    protected WsdlTestMockService(MockServiceConfig config, WsdlProject project) {
        super(config, project);
    }
}
