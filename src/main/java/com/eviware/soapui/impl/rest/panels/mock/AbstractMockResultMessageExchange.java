package com.eviware.soapui.impl.rest.panels.mock;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.nio.charset.StandardCharsets;

/**
 * The exchange of a mock result that has no operation, endpoint, headers or XML form of its own.
 */
public abstract class AbstractMockResultMessageExchange<T extends MockResult> implements MockResultMessageExchange {
    private final T mockResult;
    /**
     * The properties start empty; nothing in this class fills them.
     */
    private final StringToStringMap properties = new StringToStringMap();

    protected AbstractMockResultMessageExchange(T mockResult) {
        this.mockResult = mockResult;
    }

    @Override
    public T getMockResult() {
        return mockResult;
    }

    @Override
    public long getTimestamp() {
        return mockResult.getTimestamp();
    }

    @Override
    public ModelItem getModelItem() {
        // The model item is the mock operation that answered.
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
    public String getRequestContentAsXml() {
        return null;
    }

    @Override
    public String getResponseContentAsXml() {
        return null;
    }

    @Override
    public StringToStringsMap getRequestHeaders() {
        // A new empty map on each call, so changes made to it are lost.
        return new StringToStringsMap();
    }

    @Override
    public StringToStringsMap getResponseHeaders() {
        return new StringToStringsMap();
    }

    /**
     * The content in UTF-8, for the exchanges whose content is text.
     */
    @Override
    public byte[] getRawRequestData() {
        // Subclasses supply the text content. Null content gives null raw data.
        return getRequestContent() == null ? null : getRequestContent().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public byte[] getRawResponseData() {
        return getResponseContent() == null ? null : getResponseContent().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public boolean hasRequest(boolean ignoreEmpty) {
        // With ignoreEmpty, content that encodes to zero bytes counts as no request. Without it,
        // any non-null content counts.
        return getRawRequestData() != null && (!ignoreEmpty || getRawRequestData().length > 0);
    }

    @Override
    public boolean hasResponse() {
        // Empty responses still count, since only null is checked.
        return getRawResponseData() != null;
    }
}
