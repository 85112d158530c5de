package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.CallConfig;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;


/**
 * The SOAP request of a test request step.
 */
public class WsdlTestRequest extends WsdlRequest implements TestRequest, AssertionsSupport.Holder {
    private final WsdlTestRequestStep testStep;
    private final AssertionsSupport assertionsSupport;
    private String responseContent;

    public WsdlTestRequest(WsdlOperation operation, CallConfig config, WsdlTestRequestStep testStep) {
        super(operation, config);
        this.testStep = testStep;
        // Assertions live in the call config's list; they are added and removed through the
        // config.
        assertionsSupport = new AssertionsSupport(this, config.getAssertionList(), config::addNewAssertion, config::removeAssertion);
    }

    @Override
    public WsdlTestRequestStep getTestStep() {
        return testStep;
    }

    @Override
    public AssertionsSupport getAssertionsSupport() {
        return assertionsSupport;
    }

    @Override
    public String getAssertableContent() {
        // Null until assertResponse has run.
        return responseContent;
    }

    @Override
    public ModelItem getModelItem() {
        return testStep;
    }

    @Override
    public AssertionStatus assertResponse(WsdlTestStepResult result, TestCaseRunContext context) {
        // Kept before the assertions run, so any assertion reading getAssertableContent sees this
        // response.
        responseContent = result.getResponseContent();
        return assertionsSupport.assertResult(responseContent, result, context);
    }
}
