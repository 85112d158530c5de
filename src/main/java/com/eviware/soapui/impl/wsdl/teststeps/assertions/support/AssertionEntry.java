package com.eviware.soapui.impl.wsdl.teststeps.assertions.support;

import com.eviware.soapui.config.AssertionEntryConfig;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepResult;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestStep;


/**
 * A group of the assertion step: assertions on the last response of its source step.
 */
public class AssertionEntry implements AssertionsSupport.Holder {
    private final AssertionTestStep testStep;
    private final AssertionEntryConfig config;
    private final AssertionsSupport assertionsSupport;

    public AssertionEntry(AssertionTestStep testStep, AssertionEntryConfig config) {
        this.testStep = testStep;
        this.config = config;
        // The support edits the assertion list through the config's own methods, so the config
        // always holds the saved assertions.
        assertionsSupport = new AssertionsSupport(this, config.getAssertionList(), config::addNewAssertion, config::removeAssertion);
    }

    public AssertionEntryConfig getConfig() {
        return config;
    }

    public String getSource() {
        return config.getSource();
    }

    /**
     * The source step's assertable: the request of a request step, or the step itself.
     */
    public Assertable getSourceAssertable() {
        // The source is found by name on every call, so a step that was renamed or removed makes
        // this null.
        TestStep source = testStep.getTestCase().getTestStepByName(getSource());
        // A request step is tested first, so its assertions run on its test request rather than on
        // the step.
        return source instanceof HttpTestRequestStep ? ((HttpTestRequestStep) source).getTestRequest()
                : source instanceof Assertable ? (Assertable) source : null;
    }

    public AssertionStatus assertResult(WsdlTestStepResult result, TestCaseRunContext context) {
        // A missing source fails the whole group with one message instead of running each
        // assertion on null content.
        if (getSourceAssertable() == null) {
            result.addMessage("Missing source step [" + getSource() + "]");
            return AssertionStatus.FAILED;
        }
        return assertionsSupport.assertResult(getAssertableContent(), result, context);
    }

    public AssertionsSupport getAssertionsSupport() {
        return assertionsSupport;
    }

    public String getAssertableContent() {
        Assertable source = getSourceAssertable();
        return source == null ? null : source.getAssertableContent();
    }

    public ModelItem getModelItem() {
        return testStep;
    }
}
