package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.ready.virt.mock.VirtPropertyHolder;
import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.JdbcRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.ProJdbcRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.VirtRunnerTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestRunnable;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.config.SecurityTestConfig;
import com.eviware.soapui.support.types.StringToObjectMap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A test case of a test suite: its steps, built by their type, run in order.
 */
public class WsdlTestCase extends AbstractWsdlModelItem<TestCaseConfig> implements TestCase, TestRunnable, TestPropertyHolder {
    private final VirtPropertyHolder propertyHolder = new VirtPropertyHolder(() -> getConfig().isSetProperties()
            ? getConfig().getProperties() : getConfig().addNewProperties());
    public static final String ICON_NAME = "/testcase.png";

    private final List<WsdlTestStep> testSteps = new ArrayList<>();
    private final List<TestRunListener> testRunListeners = new CopyOnWriteArrayList<>();
    private final List<SecurityTest> securityTests = new ArrayList<>();
    private final boolean forLoadTest;

    public WsdlTestCase(WsdlTestSuite testSuite, TestCaseConfig config, boolean forLoadTest) {
        super(config, testSuite, ICON_NAME);
        this.forLoadTest = forLoadTest;
        for (TestStepConfig stepConfig : config.getTestStepList()) {
            WsdlTestStep testStep = createTestStep(stepConfig);
            if (testStep != null) {
                testSteps.add(testStep);
            }
        }
        for (SecurityTestConfig securityTestConfig : config.getSecurityTestList()) {
            securityTests.add(new SecurityTest(this, securityTestConfig));
        }
    }

    public List<SecurityTest> getSecurityTestList() {
        return securityTests;
    }

    /**
     * The step of the config's type, or null for a type this program has no step of.
     */
    protected WsdlTestStep createTestStep(TestStepConfig stepConfig) {
        switch (String.valueOf(stepConfig.getType())) {
            case RestTestRequestStep.STEP_TYPE:
                return new RestTestRequestStep(this, stepConfig, forLoadTest);
            case WsdlTestRequestStep.STEP_TYPE:
                return new WsdlTestRequestStep(this, stepConfig, forLoadTest);
            case JdbcRequestTestStep.STEP_TYPE:
                return getTestSuite().getProject() instanceof WsdlProjectPro ? new ProJdbcRequestTestStep(this, stepConfig, forLoadTest)
                        : new JdbcRequestTestStep(this, stepConfig, forLoadTest);
            case WsdlDataSourceTestStep.STEP_TYPE:
                return new WsdlDataSourceTestStep(this, stepConfig);
            case AssertionTestStep.STEP_TYPE:
                return new AssertionTestStep(this, stepConfig);
            case VirtRunnerTestStep.STEP_TYPE:
                return new VirtRunnerTestStep(this, stepConfig);
            default:
                return null;
        }
    }

    @Override
    public WsdlTestSuite getTestSuite() {
        return (WsdlTestSuite) getParent();
    }

    @Override
    public List<WsdlTestStep> getTestStepList() {
        return testSteps;
    }

    @Override
    public int getTestStepCount() {
        return testSteps.size();
    }

    public WsdlTestStep getTestStepAt(int index) {
        return testSteps.get(index);
    }

    @Override
    public WsdlTestStep getTestStepByName(String name) {
        for (WsdlTestStep testStep : testSteps) {
            if (testStep.getName().equals(name)) {
                return testStep;
            }
        }
        return null;
    }

    /**
     * Adds a copy of the step config as a new last step; null when its type is unknown.
     */
    public WsdlTestStep addTestStep(TestStepConfig stepConfig) {
        TestStepConfig config = getConfig().addNewTestStep();
        config.set(stepConfig);
        WsdlTestStep testStep = createTestStep(config);
        if (testStep == null) {
            getConfig().removeTestStep(getConfig().sizeOfTestStepArray() - 1);
        } else {
            testSteps.add(testStep);
            postStepAdded(testStep);
        }
        return testStep;
    }

    /**
     * Adds a copy of the step config at the index, or as the last step when the index is -1.
     */
    public WsdlTestStep insertTestStep(TestStepConfig stepConfig, int index) {
        if (index < 0 || index >= testSteps.size()) {
            return addTestStep(stepConfig);
        }
        TestStepConfig config = getConfig().insertNewTestStep(index);
        config.set(stepConfig);
        WsdlTestStep testStep = createTestStep(config);
        if (testStep == null) {
            getConfig().removeTestStep(index);
        } else {
            testSteps.add(index, testStep);
            postStepAdded(testStep);
        }
        return testStep;
    }

    /**
     * Tells the navigator and the open tab of the test case of the added step.
     */
    private void postStepAdded(WsdlTestStep testStep) {
        com.welvitro.ready.core.EventBus.getEventBus().post(
                new com.welvitro.ready.core.event.ModelItemUpdateMessage("testSteps", null, testStep, getId(), null, this));
    }

    @Override
    public List<? extends ModelItem> getChildren() {
        return testSteps;
    }

    @Override
    public boolean isDisabled() {
        return getConfig().getDisabled();
    }

    /**
     * Whether the run stops at the first failed step.
     */
    public boolean getFailOnError() {
        return getConfig().getFailOnError();
    }

    @Override
    public void addTestRunListener(TestRunListener listener) {
        testRunListeners.add(listener);
    }

    @Override
    public void removeTestRunListener(TestRunListener listener) {
        testRunListeners.remove(listener);
    }

    public List<TestRunListener> getTestRunListeners() {
        return testRunListeners;
    }

    /**
     * Runs the test case with the properties, in a thread of its own when async.
     */
    @Override
    public WsdlTestCaseRunner run(StringToObjectMap properties, boolean async) {
        WsdlTestCaseRunner runner = new WsdlTestCaseRunner(this, properties);
        runner.start(async);
        return runner;
    }

    @Override
    public void release() {
        testSteps.forEach(WsdlTestStep::release);
    }

    public String[] getPropertyNames() {
        return propertyHolder.getPropertyNames();
    }

    public String getPropertyValue(String name) {
        return propertyHolder.getPropertyValue(name);
    }

    public void setPropertyValue(String name, String value) {
        propertyHolder.setPropertyValue(name, value);
    }

    public String getPropertiesLabel() {
        return "Custom Properties";
    }
}
