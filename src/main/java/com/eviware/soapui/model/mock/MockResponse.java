package com.eviware.soapui.model.mock;

import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * An HTTP response of a mock operation.
 */
public interface MockResponse extends GenericMockResponse {

    String getResponseContent();

    void setResponseContent(String content);

    /**
     * The HTTP status that this response is sent with.
     */
    int getResponseHttpStatus();

    String getMediaType();

    StringToStringsMap getResponseHeaders();
}
