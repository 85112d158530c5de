package com.eviware.soapui.ready.virt;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;

import java.util.List;

/**
 * A virt item that holds assertions on the messages it receives.
 */
public interface VirtAssertable extends ModelItem {

    int getAssertionCount();

    List<TestAssertion> getAssertionList();

    void addAssertionsListener(AssertionsListener listener);

    void removeAssertionsListener(AssertionsListener listener);
}
