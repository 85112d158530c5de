package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.types.StringToObjectMap;

/**
 * An item that can be run as a test.
 */
public interface TestRunnable extends ModelItem {

    /**
     * The returned runner gives the status, so an asynchronous run can be polled.
     */
    TestRunner run(StringToObjectMap properties, boolean async);
}
