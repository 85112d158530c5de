package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;

import java.util.HashMap;
import java.util.Map;

/**
 * The values of one test run, shared by its steps.
 */
public class WsdlTestRunContext implements TestCaseRunContext {
    private final Map<String, Object> properties = new HashMap<>();
    private final TestCaseRunner testRunner;
    private final ModelItem modelItem;
    /**
     * -1 means no step has started yet. getCurrentStep returns null then.
     */
    private int currentStepIndex = -1;

    /**
     * The context of a run of the test case, starting with the properties.
     */
    public WsdlTestRunContext(TestCaseRunner testRunner, Map<String, Object> properties) {
        this.testRunner = testRunner;
        this.modelItem = testRunner.getTestCase();
        if (properties != null) {
            // The entries are copied, so later changes to the given map and to the context do not
            // reach each other.
            this.properties.putAll(properties);
        }
    }

    /**
     * The context of a run of the step alone.
     */
    public WsdlTestRunContext(TestStep testStep) {
        // A step run alone has no runner and starts with no properties.
        this.testRunner = null;
        this.modelItem = testStep;
        // This is -1 when the step is not in its test case's list.
        currentStepIndex = testStep.getTestCase().getTestStepList().indexOf(testStep);
    }

    @Override
    public Object getProperty(String name) {
        return properties.get(name);
    }

    @Override
    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    @Override
    public boolean hasProperty(String name) {
        return properties.containsKey(name);
    }

    @Override
    public String expand(String content) {
        return PropertyExpander.expandProperties(this, content);
    }

    @Override
    public ModelItem getModelItem() {
        return modelItem;
    }

    @Override
    public TestCase getTestCase() {
        // For a step run alone, the test case is the one the step belongs to.
        return modelItem instanceof TestStep ? ((TestStep) modelItem).getTestCase() : (TestCase) modelItem;
    }

    @Override
    public TestStep getCurrentStep() {
        // The index is read against the current step list each time, so after an insert it can
        // name a different step.
        return currentStepIndex < 0 ? null : getTestCase().getTestStepList().get(currentStepIndex);
    }

    @Override
    public int getCurrentStepIndex() {
        return currentStepIndex;
    }

    public void setCurrentStep(int index) {
        currentStepIndex = index;
    }

    @Override
    public TestCaseRunner getTestRunner() {
        return testRunner;
    }
}
