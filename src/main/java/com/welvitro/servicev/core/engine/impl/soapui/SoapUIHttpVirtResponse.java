package com.welvitro.servicev.core.engine.impl.soapui;

import com.eviware.soapui.impl.rest.panels.mock.MockResultMessageExchange;
import com.eviware.soapui.impl.support.BaseMockResult;
import com.eviware.soapui.impl.wsdl.panels.mockoperation.WsdlMockResultMessageExchange;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.mock.MockResult;
import com.welvitro.servicev.core.model.http.HttpVirtRequest;
import com.welvitro.servicev.core.model.http.HttpVirtResponse;

/**
 * The answer of a SOAP or REST virtual service to one request, from its mock result.
 */
public class SoapUIHttpVirtResponse implements HttpVirtResponse, Response {
    private final HttpVirtRequest request;
    /**
     * Every method but getMockResult casts this to BaseMockResult, so any other MockResult fails
     * at its first use.
     */
    private final MockResult mockResult;

    public SoapUIHttpVirtResponse(HttpVirtRequest request, MockResult mockResult) {
        this.request = request;
        this.mockResult = mockResult;
    }

    public MockResult getMockResult() {
        return mockResult;
    }

    @Override
    public HttpVirtRequest getRequest() {
        return request;
    }

    /**
     * The exchange with the real service when the request was routed, else the virt's own.
     */
    @Override
    public MockResultMessageExchange getMessageExchange() {
        BaseMockResult result = (BaseMockResult) mockResult;
        // When the request was not routed, each call makes a new exchange over the same result.
        return result.getRoutedExchange() != null ? result.getRoutedExchange() : new WsdlMockResultMessageExchange(result);
    }

    @Override
    public String getContentAsString() {
        return ((BaseMockResult) mockResult).getResponseContent();
    }

    @Override
    public String getContentType() {
        return ((BaseMockResult) mockResult).getResponseContentType();
    }
}
