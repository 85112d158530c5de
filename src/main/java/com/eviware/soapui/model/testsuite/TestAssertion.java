package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.ModelItem;

/**
 * An assertion on the messages of a test step or a virt.
 */
public interface TestAssertion extends ModelItem {

    default Assertable.AssertionStatus getStatus() {
        // The defaults fit assertions that never report: status UNKNOWN, null errors rather than
        // an empty array, and enabled.
        return Assertable.AssertionStatus.UNKNOWN;
    }

    /**
     * Why the last check failed, or null when it did not.
     */
    default String[] getErrors() {
        return null;
    }

    default boolean isDisabled() {
        return false;
    }

    /**
     * Lets the user set the assertion up; false when it was cancelled.
     */
    default boolean configure() {
        // True by default, so assertions with nothing to set up count as configured.
        return true;
    }
}
