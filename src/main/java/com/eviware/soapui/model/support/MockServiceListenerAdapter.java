package com.eviware.soapui.model.support;

import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockServiceListener;

/**
 * A listener that ignores everything; subclasses pick what they need.
 */
public class MockServiceListenerAdapter implements MockServiceListener {

    /**
     * Every method is empty, so a subclass that needs only response events overrides just those
     * two.
     */
    @Override
    public void mockOperationAdded(MockOperation operation) {
    }

    @Override
    public void mockOperationRemoved(MockOperation operation) {
    }

    @Override
    public void mockResponseAdded(GenericMockResponse response) {
    }

    @Override
    public void mockResponseRemoved(GenericMockResponse response) {
    }
}
