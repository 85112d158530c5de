package com.welvitro.servicev.core.model.impl.tcp;

import com.eviware.soapui.model.mock.MockRunContext;

/**
 * A request to a TCP operation, as scripts and dispatch see it.
 */
public class TcpMockRequest {
    private final TcpVirtRequest virtRequest;
    private final MockRunContext context;

    public TcpMockRequest(TcpVirtRequest virtRequest, MockRunContext context) {
        this.virtRequest = virtRequest;
        this.context = context;
    }

    public TcpVirtRequest getVirtRequest() {
        return virtRequest;
    }

    /**
     * Read from the request on every call, so a later setBinaryData on it is seen here.
     */
    public byte[] getBinaryData() {
        return virtRequest.getBinaryData();
    }

    /**
     * Decoded with the platform default charset, not shown as hex.
     */
    public String getRequestContent() {
        return new String(getBinaryData());
    }

    public MockRunContext getContext() {
        return context;
    }
}
