package com.eviware.soapui.impl.support;

import com.eviware.soapui.impl.rest.panels.mock.MockResultMessageExchange;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.ready.virt.VirtAssertionResult;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.util.Collections;
import java.util.List;

/**
 * What an HTTP mock service answered: status, headers and content, with the time it took.
 */
public class BaseMockResult implements MockResult<BaseMockRequest, MockResponse> {
    private final BaseMockRequest mockRequest;
    private final long timestamp;
    private final StringToStringsMap responseHeaders = new StringToStringsMap();
    private MockResponse mockResponse;
    private MockOperation mockOperation;
    private String responseContent;
    private int statusCode = 200;
    /**
     * -1 marks a clock that is still running; finish() replaces it with the measured time, once.
     */
    private long timeTaken = -1;
    private MockResultMessageExchange routedExchange;
    /**
     * Volatile, so a list set on one thread is seen by readers on others; it is empty, not null,
     * until set.
     */
    private volatile List<VirtAssertionResult> assertionResults = Collections.emptyList();

    public BaseMockResult(BaseMockRequest mockRequest) {
        this.mockRequest = mockRequest;
        // The clock starts when the request arrived, not when this result was made.
        this.timestamp = mockRequest.getTimestamp();
    }

    @Override
    public BaseMockRequest getMockRequest() {
        return mockRequest;
    }

    @Override
    public MockResponse getMockResponse() {
        return mockResponse;
    }

    public void setMockResponse(MockResponse mockResponse) {
        this.mockResponse = mockResponse;
    }

    @Override
    public MockOperation getMockOperation() {
        return mockOperation;
    }

    public void setMockOperation(MockOperation mockOperation) {
        this.mockOperation = mockOperation;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public long getTimeTaken() {
        // Before finish() this is the time so far, e.g. 40 ms after the request's timestamp, and
        // it grows with each call.
        return timeTaken < 0 ? System.currentTimeMillis() - timestamp : timeTaken;
    }

    @Override
    public StringToStringsMap getResponseHeaders() {
        return responseHeaders;
    }

    public String getResponseContent() {
        return responseContent;
    }

    public void setResponseContent(String responseContent) {
        this.responseContent = responseContent;
    }

    public String getResponseContentType() {
        // Null when the headers hold no Content-Type.
        return responseHeaders.get("Content-Type", null);
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * The exchange with the real service when the request was routed to it, else null.
     */
    public MockResultMessageExchange getRoutedExchange() {
        return routedExchange;
    }

    public void setRoutedExchange(MockResultMessageExchange routedExchange) {
        this.routedExchange = routedExchange;
    }

    @Override
    public List<VirtAssertionResult> getAssertionResults() {
        return assertionResults;
    }

    public void setAssertionResults(List<VirtAssertionResult> assertionResults) {
        this.assertionResults = assertionResults;
    }

    /**
     * Stops the clock on the first call; later calls change nothing.
     */
    @Override
    public void finish() {
        if (timeTaken < 0) {
            timeTaken = System.currentTimeMillis() - timestamp;
        }
    }
}
