package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.CallConfig;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;

import java.util.List;

/**
 * The SOAP request of a test request step.
 */
public class WsdlTestRequest extends WsdlRequest implements TestRequest {
    private final WsdlTestRequestStep testStep;
    private final AssertionsSupport assertionsSupport;
    private String responseContent;

    public WsdlTestRequest(WsdlOperation operation, CallConfig config, WsdlTestRequestStep testStep) {
        super(operation, config);
        this.testStep = testStep;
        assertionsSupport = new AssertionsSupport(this, config.getAssertionList(), config::addNewAssertion, config::removeAssertion);
    }

    @Override
    public WsdlTestRequestStep getTestStep() {
        return testStep;
    }

    @Override
    public TestAssertion addAssertion(String selection) {
        return assertionsSupport.addWsdlAssertion(selection);
    }

    @Override
    public void removeAssertion(TestAssertion assertion) {
        assertionsSupport.removeAssertion(assertion);
    }

    @Override
    public List<TestAssertion> getAssertionList() {
        return assertionsSupport.getAssertionList();
    }

    @Override
    public int getAssertionCount() {
        return getAssertionList().size();
    }

    @Override
    public AssertionStatus getAssertionStatus() {
        return assertionsSupport.getAssertionStatus();
    }

    @Override
    public String getAssertableContent() {
        return responseContent;
    }

    @Override
    public ModelItem getModelItem() {
        return testStep;
    }

    @Override
    public AssertionStatus assertResponse(WsdlTestStepResult result, TestCaseRunContext context) {
        responseContent = result.getResponseContent();
        return assertionsSupport.assertResult(responseContent, result, context);
    }
}
