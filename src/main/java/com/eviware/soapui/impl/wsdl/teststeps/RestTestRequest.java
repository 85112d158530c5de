package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.RestRequestConfig;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;


/**
 * The REST request of a REST test request step.
 */
public class RestTestRequest extends RestRequest implements TestRequest, AssertionsSupport.Holder {
    private final RestTestRequestStep testStep;
    private final AssertionsSupport assertionsSupport;
    private String responseContent;

    public RestTestRequest(RestMethod method, RestRequestConfig config, RestTestRequestStep testStep) {
        super(method, config);
        this.testStep = testStep;
        // Assertions live in the request's config; the hooks keep additions and removals in it.
        assertionsSupport = new AssertionsSupport(this, config.getAssertionList(), config::addNewAssertion, config::removeAssertion);
    }

    @Override
    public RestTestRequestStep getTestStep() {
        return testStep;
    }

    @Override
    public AssertionsSupport getAssertionsSupport() {
        return assertionsSupport;
    }

    @Override
    public String getAssertableContent() {
        return responseContent;
    }

    @Override
    public ModelItem getModelItem() {
        // The step, not the request, is the model item that assertions report on.
        return testStep;
    }

    @Override
    public AssertionStatus assertResponse(WsdlTestStepResult result, TestCaseRunContext context) {
        // Stored before asserting, so getAssertableContent returns this response during and after
        // the assertions.
        responseContent = result.getResponseContent();
        return assertionsSupport.assertResult(responseContent, result, context);
    }
}
