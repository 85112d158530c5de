package com.welvitro.servicev.core.model.impl.jdbc;

import com.eviware.soapui.impl.rest.panels.mock.MockResultMessageExchange;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.util.BaseResponse;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.nio.charset.StandardCharsets;

/**
 * A statement and the result set that answered it, as an exchange.
 */
public class JdbcMockMessageExchange implements MockResultMessageExchange {
    private final JdbcMockResult mockResult;
    private final StringToStringMap properties = new StringToStringMap();

    public JdbcMockMessageExchange(JdbcMockResult mockResult) {
        this.mockResult = mockResult;
    }

    @Override
    public JdbcMockResult getMockResult() {
        return mockResult;
    }

    @Override
    public long getTimestamp() {
        return mockResult.getTimestamp();
    }

    @Override
    public ModelItem getModelItem() {
        return mockResult.getMockOperation();
    }

    @Override
    public Operation getOperation() {
        return null;
    }

    @Override
    public long getTimeTaken() {
        return mockResult.getTimeTaken();
    }

    @Override
    public String getEndpoint() {
        return null;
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
        return mockResult.getMockRequest().getSql();
    }

    @Override
    public String getResponseContent() {
        return mockResult.getMockResponse() == null ? null : mockResult.getMockResponse().getResponseContent();
    }

    @Override
    public String getRequestContentAsXml() {
        return null;
    }

    @Override
    public String getResponseContentAsXml() {
        return null;
    }

    @Override
    public StringToStringsMap getRequestHeaders() {
        return new StringToStringsMap();
    }

    @Override
    public StringToStringsMap getResponseHeaders() {
        return new StringToStringsMap();
    }

    @Override
    public Attachment[] getRequestAttachments() {
        return new Attachment[0];
    }

    @Override
    public Attachment[] getResponseAttachments() {
        return new Attachment[0];
    }

    @Override
    public Attachment[] getRequestAttachmentsForPart(String partName) {
        return new Attachment[0];
    }

    @Override
    public Attachment[] getResponseAttachmentsForPart(String partName) {
        return new Attachment[0];
    }

    @Override
    public String[] getMessages() {
        return new String[0];
    }

    @Override
    public boolean isDiscarded() {
        return false;
    }

    @Override
    public boolean hasRawData() {
        return true;
    }

    @Override
    public byte[] getRawRequestData() {
        return getRequestContent() == null ? null : getRequestContent().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public byte[] getRawResponseData() {
        return getResponseContent() == null ? null : getResponseContent().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public boolean hasRequest(boolean ignoreEmpty) {
        return getRawRequestData() != null && (!ignoreEmpty || getRawRequestData().length > 0);
    }

    @Override
    public boolean hasResponse() {
        return getRawResponseData() != null;
    }

    @Override
    public Response getResponse() {
        return new BaseResponse(null, getResponseContent(), "application/xml");
    }
}
