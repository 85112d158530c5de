package com.eviware.soapui.ready.virt;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionsListener;

/**
 * A virt item that holds assertions on the messages it receives.
 */
public interface VirtAssertable extends ModelItem, Assertable {

    /**
     * Pair each add with a remove so the item does not keep a listener after its use.
     */
    void addAssertionsListener(AssertionsListener listener);

    void removeAssertionsListener(AssertionsListener listener);
}
