package com.eviware.soapui.model.support;

import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuiteListener;

/**
 * A test suite listener that does nothing; subclasses take the events they need.
 */
public class TestSuiteListenerAdapter implements TestSuiteListener {

    /**
     * Ignores step moves unless a subclass overrides this.
     */
    @Override
    public void testStepMoved(TestStep testStep, int index, int offset) {
    }
}
