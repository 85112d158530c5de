package com.eviware.soapui.model.testsuite;

import java.util.List;

/**
 * A run of a test case: its steps in order, with their results.
 */
public interface TestCaseRunner extends TestRunner {

    TestCase getTestCase();

    /**
     * The results of the steps run so far.
     */
    List<TestStepResult> getResults();

    TestCaseRunContext getRunContext();
}
