package com.welvitro.servicev.event.jms;

import com.welvitro.ready.core.event.ReadyApiMessage;
import com.welvitro.servicev.core.model.impl.JmsMockService;

/**
 * Posted when a JMS virtual service connected, or failed to connect, to one of its endpoints.
 */
public class JmsEndpointConnectivityMessage implements ReadyApiMessage {
    private final String endpoint;
    private final JmsMockService mockService;
    private final String message;
    private final boolean connected;

    /**
     * Without a message, getMessage returns null; the four-argument form carries a text, for
     * example the reason a connection failed.
     */
    public JmsEndpointConnectivityMessage(String endpoint, JmsMockService mockService, boolean connected) {
        this(endpoint, mockService, null, connected);
    }

    public JmsEndpointConnectivityMessage(String endpoint, JmsMockService mockService, String message, boolean connected) {
        this.endpoint = endpoint;
        this.mockService = mockService;
        this.message = message;
        this.connected = connected;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public JmsMockService getMockService() {
        return mockService;
    }

    public String getMessage() {
        return message;
    }

    /**
     * False when connecting to the endpoint failed.
     */
    public boolean isConnected() {
        return connected;
    }
}
