package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.ModelItem;

/**
 * A step of a test case.
 */
public interface TestStep extends ModelItem {

    TestCase getTestCase();

    boolean isDisabled();

    /**
     * Runs inside a test case run and shares its context with the other steps.
     */
    TestStepResult run(TestCaseRunner testRunner, TestCaseRunContext testRunContext);
}
