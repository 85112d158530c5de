package com.eviware.soapui.events.mock;

import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockOperation;
import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Posted when an operation was added to a mock service.
 */
public class MockOperationAddedMessage implements ReadyApiMessage {
    private final GenericMockService mockService;
    private final MockOperation mockOperation;

    public MockOperationAddedMessage(GenericMockService mockService, MockOperation mockOperation) {
        this.mockService = mockService;
        this.mockOperation = mockOperation;
    }

    public GenericMockService getMockService() {
        return mockService;
    }

    public MockOperation getMockOperation() {
        return mockOperation;
    }

    public MockOperation getOperation() {
        return mockOperation;
    }

    /**
     * Compares by identity, so only the very service instance the operation was added to matches.
     */
    public boolean isForMe(GenericMockService service) {
        return mockService == service;
    }
}
