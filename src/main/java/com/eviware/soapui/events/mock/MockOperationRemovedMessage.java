package com.eviware.soapui.events.mock;

import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockOperation;
import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Posted when an operation was removed from a mock service.
 */
public class MockOperationRemovedMessage implements ReadyApiMessage {
    /**
     * Used only by isForMe; no getter returns it.
     */
    private final GenericMockService mockService;
    private final MockOperation mockOperation;

    public MockOperationRemovedMessage(GenericMockService mockService, MockOperation mockOperation) {
        this.mockService = mockService;
        this.mockOperation = mockOperation;
    }

    public MockOperation getOperation() {
        return mockOperation;
    }

    /**
     * Identity check: true only for the same service instance that lost the operation.
     */
    public boolean isForMe(GenericMockService service) {
        return mockService == service;
    }
}
