package com.welvitro.servicev.core.model.impl;

import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A snapshot of a mock result that can be written as JSON: its times, status and response
 * headers, and for the protocols whose exchanges do not carry them, the request and response
 * contents. The request, response and operation themselves are not kept.
 */
public class SerializableMockResultFacade implements MockResult<Object, GenericMockResponse> {
    private long timestamp;
    private long timeTaken;
    private int statusCode;
    private StringToStringsMap responseHeaders;
    private String requestContent;
    private String responseContent;

    protected SerializableMockResultFacade() {
    }

    /**
     * Keeps times, status and the headers object the result returns; the contents stay null unless
     * the protected constructor sets them.
     */
    public SerializableMockResultFacade(MockResult<?, ?> mockResult) {
        timestamp = mockResult.getTimestamp();
        timeTaken = mockResult.getTimeTaken();
        statusCode = mockResult.getStatusCode();
        responseHeaders = mockResult.getResponseHeaders();
    }

    protected SerializableMockResultFacade(MockResult<?, ?> mockResult, String requestContent, String responseContent) {
        this(mockResult);
        this.requestContent = requestContent;
        this.responseContent = responseContent;
    }

    /**
     * Request, response and operation are always null, and JsonIgnore keeps them out of the JSON.
     */
    @Override
    @JsonIgnore
    public Object getMockRequest() {
        return null;
    }

    @Override
    @JsonIgnore
    public GenericMockResponse getMockResponse() {
        return null;
    }

    @Override
    @JsonIgnore
    public MockOperation getMockOperation() {
        return null;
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
        return responseHeaders;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    public String getRequestContent() {
        return requestContent;
    }

    public String getResponseContent() {
        return responseContent;
    }

    /**
     * Does nothing, because the snapshot holds no open request or response.
     */
    @Override
    public void finish() {
    }
}
