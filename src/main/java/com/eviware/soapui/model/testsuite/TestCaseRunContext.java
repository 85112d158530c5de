package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;

/**
 * The values that the steps of one test case run share.
 */
public interface TestCaseRunContext extends PropertyExpansionContext {

    TestCase getTestCase();

    /**
     * The step being run, where step-level expansions are resolved.
     */
    TestStep getCurrentStep();

    int getCurrentStepIndex();

    TestCaseRunner getTestRunner();
}
