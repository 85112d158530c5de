package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.ModelItem;

import java.util.List;

/**
 * An item whose results are checked by assertions.
 */
public interface Assertable {

    enum AssertionStatus {
        /**
         * UNKNOWN is also what a TestAssertion reports by default.
         */
        UNKNOWN, VALID, FAILED
    }

    /**
     * Adds an assertion of the type with the given name, or returns null for an unknown type.
     */
    TestAssertion addAssertion(String selection);

    void removeAssertion(TestAssertion assertion);

    List<TestAssertion> getAssertionList();

    /**
     * ProjectMetrics sums this over a project's steps for reports.
     */
    int getAssertionCount();

    AssertionStatus getAssertionStatus();

    String getAssertableContent();

    ModelItem getModelItem();
}
