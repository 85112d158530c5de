package com.eviware.soapui.model.testsuite;

/**
 * Told when the steps of a test case of the suite change place.
 */
public interface TestSuiteListener {

    /**
     * Gets the moved step with an index and an offset, as the code moving it reports them.
     */
    void testStepMoved(TestStep testStep, int index, int offset);
}
