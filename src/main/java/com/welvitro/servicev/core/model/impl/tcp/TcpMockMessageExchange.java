package com.welvitro.servicev.core.model.impl.tcp;

import com.eviware.soapui.impl.rest.panels.mock.MockResultMessageExchange;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.util.BaseResponse;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;

import org.apache.commons.codec.binary.Hex;

/**
 * A TCP request and its response as an exchange; the contents are shown as hex.
 */
public class TcpMockMessageExchange implements MockResultMessageExchange {
    private final TcpMockResult mockResult;
    private final StringToStringMap properties = new StringToStringMap();

    public TcpMockMessageExchange(TcpMockResult mockResult) {
        this.mockResult = mockResult;
    }

    @Override
    public TcpMockResult getMockResult() {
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
        return getRawRequestData() == null ? null : Hex.encodeHexString(getRawRequestData());
    }

    @Override
    public String getResponseContent() {
        return getRawResponseData() == null ? null : Hex.encodeHexString(getRawResponseData());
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
        return mockResult.getMockRequest().getBinaryData();
    }

    @Override
    public byte[] getRawResponseData() {
        return mockResult.getMockResponse() == null ? null : mockResult.getMockResponse().getBinaryData();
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
        return new BaseResponse(null, getResponseContent(), "application/octet-stream");
    }
}
