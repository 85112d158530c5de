package com.eviware.soapui.impl.wsdl.panels.mockoperation;

import com.eviware.soapui.impl.rest.panels.mock.MockResultMessageExchange;
import com.eviware.soapui.impl.support.BaseMockResult;
import com.eviware.soapui.impl.wsdl.submit.WsdlMessageExchange;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.util.BaseResponse;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.nio.charset.StandardCharsets;

/**
 * The exchange of an HTTP virtual service: the request it received and what it answered.
 */
public class WsdlMockResultMessageExchange extends WsdlMessageExchange implements MockResultMessageExchange {
    private final BaseMockResult mockResult;
    /**
     * These belong to this exchange only and start empty.
     */
    private final StringToStringMap properties = new StringToStringMap();

    public WsdlMockResultMessageExchange(BaseMockResult mockResult) {
        this.mockResult = mockResult;
    }

    @Override
    public BaseMockResult getMockResult() {
        return mockResult;
    }

    @Override
    public long getTimestamp() {
        return mockResult.getTimestamp();
    }

    @Override
    public ModelItem getModelItem() {
        // The chosen mock response, else the operation when none was chosen.
        return mockResult.getMockResponse() != null ? mockResult.getMockResponse() : mockResult.getMockOperation();
    }

    @Override
    public Operation getOperation() {
        return mockResult.getMockOperation() == null ? null : mockResult.getMockOperation().getOperation();
    }

    @Override
    public long getTimeTaken() {
        return mockResult.getTimeTaken();
    }

    @Override
    public String getEndpoint() {
        // The URL the virtual service was called on.
        return mockResult.getMockRequest().getHttpRequest().getRequestURL().toString();
    }

    @Override
    public StringToStringMap getProperties() {
        return properties;
    }

    @Override
    public String getProperty(String name) {
        return properties.get(name);
    }

    @Override
    public String getRequestContent() {
        return mockResult.getMockRequest().getRequestContent();
    }

    @Override
    public String getResponseContent() {
        return mockResult.getResponseContent();
    }

    @Override
    public String getRequestContentAsXml() {
        // Returned as is, with no conversion to XML.
        return getRequestContent();
    }

    @Override
    public String getResponseContentAsXml() {
        return getResponseContent();
    }

    @Override
    public StringToStringsMap getRequestHeaders() {
        return mockResult.getMockRequest().getRequestHeaders();
    }

    @Override
    public StringToStringsMap getResponseHeaders() {
        return mockResult.getResponseHeaders();
    }

    @Override
    public byte[] getRawRequestData() {
        // Re-encoded from the request text as UTF-8, so it may differ from the bytes received.
        return getRequestContent().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public byte[] getRawResponseData() {
        // Null when there is no response content, which also makes hasResponse false.
        return getResponseContent() == null ? null : getResponseContent().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public boolean hasRequest(boolean ignoreEmpty) {
        // With ignoreEmpty, an empty request counts as none.
        return !ignoreEmpty || !getRequestContent().isEmpty();
    }

    @Override
    public boolean hasResponse() {
        return getResponseContent() != null;
    }

    @Override
    public Response getResponse() {
        return new BaseResponse(null, getResponseContent(), mockResult.getResponseContentType());
    }
}
