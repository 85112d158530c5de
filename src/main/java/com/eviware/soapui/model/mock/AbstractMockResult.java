package com.eviware.soapui.model.mock;

import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * A request and the response that answered it, with no headers or status of its own.
 */
public abstract class AbstractMockResult<Req, Resp extends GenericMockResponse> implements MockResult<Req, Resp> {
    private final Req mockRequest;
    private final Resp mockResponse;
    private final long timestamp;
    private final long timeTaken;

    /**
     * Timestamp and timeTaken are stored exactly as given; nothing here checks their units or
     * range.
     */
    protected AbstractMockResult(Req mockRequest, Resp mockResponse, long timestamp, long timeTaken) {
        this.mockRequest = mockRequest;
        this.mockResponse = mockResponse;
        this.timestamp = timestamp;
        this.timeTaken = timeTaken;
    }

    @Override
    public Req getMockRequest() {
        return mockRequest;
    }

    @Override
    public Resp getMockResponse() {
        return mockResponse;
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
        // A new empty map on each call, so anything added to it is not kept by the result.
        return new StringToStringsMap();
    }

    @Override
    public int getStatusCode() {
        // Zero stands for no status of its own; results with an HTTP status override this.
        return 0;
    }

    /**
     * Nothing to complete or release here; subclasses that hold resources override it.
     */
    @Override
    public void finish() {
    }
}
