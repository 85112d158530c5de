package com.eviware.soapui.events.mock;

import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.GenericMockService;
import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Posted when a response was added to a mock service.
 */
public class MockResponseAddedMessage implements ReadyApiMessage {
    private final GenericMockService mockService;
    private final GenericMockResponse mockResponse;

    public MockResponseAddedMessage(GenericMockService mockService, GenericMockResponse mockResponse) {
        this.mockService = mockService;
        this.mockResponse = mockResponse;
    }

    public GenericMockService getMockService() {
        return mockService;
    }

    public GenericMockResponse getMockResponse() {
        return mockResponse;
    }

    /**
     * Returns the same response as getMockResponse.
     */
    public GenericMockResponse getResponse() {
        return mockResponse;
    }

    /**
     * Matches only the same service instance, by identity.
     */
    public boolean isForMe(GenericMockService service) {
        return mockService == service;
    }
}
