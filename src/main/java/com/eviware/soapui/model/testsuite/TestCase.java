package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.security.SecurityTest;

import java.util.List;

/**
 * A functional test: steps run in order by a test case runner.
 */
public interface TestCase extends ModelItem {

    TestSuite getTestSuite();

    List<? extends TestStep> getTestStepList();

    int getTestStepCount();

    /**
     * ModelItemPropertyResolver resolves "step#name" expansions through this lookup.
     */
    TestStep getTestStepByName(String name);

    boolean isDisabled();

    void addTestRunListener(TestRunListener listener);

    void removeTestRunListener(TestRunListener listener);

    List<SecurityTest> getSecurityTestList();
}
