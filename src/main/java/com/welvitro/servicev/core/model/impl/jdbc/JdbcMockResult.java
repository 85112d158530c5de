package com.welvitro.servicev.core.model.impl.jdbc;

import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.welvitro.servicev.core.model.VirtResponse;

/**
 * A statement and the response that answered it.
 */
public class JdbcMockResult implements MockResult<JdbcMockRequest, JdbcMockResponse>, VirtResponse {
    private final JdbcMockRequest mockRequest;
    private final JdbcMockResponse mockResponse;
    private final long timestamp;
    private final long timeTaken;

    public JdbcMockResult(JdbcMockRequest mockRequest, JdbcMockResponse mockResponse, long timestamp, long timeTaken) {
        this.mockRequest = mockRequest;
        this.mockResponse = mockResponse;
        this.timestamp = timestamp;
        this.timeTaken = timeTaken;
    }

    @Override
    public JdbcMockRequest getMockRequest() {
        return mockRequest;
    }

    @Override
    public JdbcMockResponse getMockResponse() {
        return mockResponse;
    }

    @Override
    public JdbcMockOperation getMockOperation() {
        return (JdbcMockOperation) mockResponse.getMockOperation();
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
