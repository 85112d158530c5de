package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;

/**
 * A step that answers a request with a response of a SOAP virtual service that the test runs. The
 * editors name only the type and its response; no step of this type is made by a test case yet.
 */
public abstract class WsdlMockResponseTestStep extends WsdlTestStep {

    protected WsdlMockResponseTestStep(WsdlTestCase testCase, TestStepConfig config) {
        super(testCase, config);
    }

    /**
     * The virtual service's response that this step answers with.
     */
    public abstract WsdlMockResponse getMockResponse();
}
