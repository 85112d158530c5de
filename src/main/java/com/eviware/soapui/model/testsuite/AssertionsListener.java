package com.eviware.soapui.model.testsuite;

/**
 * Told when the assertions of an item change.
 */
public interface AssertionsListener {

    void assertionAdded(TestAssertion assertion);

    void assertionRemoved(TestAssertion assertion);

    /**
     * Unlike the other two events, a move also gives an index.
     */
    void assertionMoved(TestAssertion assertion, int index);
}
