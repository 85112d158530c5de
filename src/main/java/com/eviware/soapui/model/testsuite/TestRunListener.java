package com.eviware.soapui.model.testsuite;

/**
 * Told as a test case runs, before and after each of its steps.
 */
public interface TestRunListener {

    void beforeRun(TestCaseRunner testRunner, TestCaseRunContext runContext);

    void beforeStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep);

    /**
     * Unlike beforeStep, afterStep receives the step's result rather than the step.
     */
    void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result);

    void afterRun(TestCaseRunner testRunner, TestCaseRunContext runContext);
}
