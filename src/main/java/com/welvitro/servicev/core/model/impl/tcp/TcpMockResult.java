package com.welvitro.servicev.core.model.impl.tcp;

import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * A TCP request and the response that answered it.
 */
public class TcpMockResult implements MockResult<TcpMockRequest, TcpMockResponse> {
    private final TcpMockRequest mockRequest;
    private final TcpMockResponse mockResponse;
    private final long timestamp;
    private final long timeTaken;

    public TcpMockResult(TcpMockRequest mockRequest, TcpMockResponse mockResponse, long timestamp, long timeTaken) {
        this.mockRequest = mockRequest;
        this.mockResponse = mockResponse;
        this.timestamp = timestamp;
        this.timeTaken = timeTaken;
    }

    @Override
    public TcpMockRequest getMockRequest() {
        return mockRequest;
    }

    @Override
    public TcpMockResponse getMockResponse() {
        return mockResponse;
    }

    @Override
    public MockOperation getMockOperation() {
        return mockResponse == null ? null : mockResponse.getMockOperation();
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public long getTimeTaken() {
        return timeTaken;
    }

    @Override
    public StringToStringsMap getResponseHeaders() {
        return new StringToStringsMap();
    }

    @Override
    public int getStatusCode() {
        return 0;
    }

    @Override
    public void finish() {
    }
}
