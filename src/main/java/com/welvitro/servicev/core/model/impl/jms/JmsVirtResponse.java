package com.welvitro.servicev.core.model.impl.jms;

import com.welvitro.servicev.core.model.VirtResponse;

/**
 * How a JMS virtual service answered one received message.
 */
public class JmsVirtResponse implements VirtResponse {
    private final JmsVirtRequest virtRequest;
    private final JmsMockResult mockResult;

    /**
     * Both are held as given. The result may have no response and no outgoing message when the
     * answer failed.
     */
    public JmsVirtResponse(JmsVirtRequest virtRequest, JmsMockResult mockResult) {
        this.virtRequest = virtRequest;
        this.mockResult = mockResult;
    }

    public JmsVirtRequest getVirtRequest() {
        return virtRequest;
    }

    public JmsMockResult getMockResult() {
        return mockResult;
    }
}
