package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.ModelItem;

/**
 * An assertion on the messages of a test step or a virt.
 */
public interface TestAssertion extends ModelItem {
}
