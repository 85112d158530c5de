package com.eviware.soapui.model.util;

import com.eviware.soapui.model.iface.Response;

/**
 * A response made of its content and content type.
 */
public class BaseResponse implements Response {
    private final Object request;
    private final String content;
    private final String contentType;

    public BaseResponse(Object request, String content, String contentType) {
        this.request = request;
        this.content = content;
        this.contentType = contentType;
    }

    @Override
    public String getContentAsString() {
        // Returned as given, unparsed and unchecked; null content gives null.
        return content;
    }

    @Override
    public String getContentType() {
        return contentType;
    }
}
