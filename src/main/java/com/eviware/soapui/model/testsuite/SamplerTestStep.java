package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;

/**
 * A step that sends a request and checks its response with the request's assertions.
 */
public interface SamplerTestStep extends TestStep {

    /**
     * The step's assertions belong to this request, not to the step itself.
     */
    TestRequest getTestRequest();
}
