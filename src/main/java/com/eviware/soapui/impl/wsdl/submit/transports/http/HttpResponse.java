package com.eviware.soapui.impl.wsdl.submit.transports.http;

/**
 * The last response that a request got: its status code and content.
 */
public class HttpResponse {
    /**
     * Both values are fixed at construction. The content is kept as given, null included.
     */
    private final int statusCode;
    private final String content;

    public HttpResponse(int statusCode, String content) {
        this.statusCode = statusCode;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getContentAsString() {
        return content;
    }
}
