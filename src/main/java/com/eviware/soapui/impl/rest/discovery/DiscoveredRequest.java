package com.eviware.soapui.impl.rest.discovery;

/**
 * A request that discovery saw: its HTTP method, address and body.
 */
public class DiscoveredRequest {
    private final String method;
    private final String url;
    private final String content;
    private final String mediaType;

    /**
     * The values never change after construction. With the proxy, content is the body read as
     * bytes and mediaType is null when the request had no Content-Type.
     */
    public DiscoveredRequest(String method, String url, String content, String mediaType) {
        this.method = method;
        this.url = url;
        this.content = content;
        this.mediaType = mediaType;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getMediaType() {
        return mediaType;
    }

    @Override
    public String toString() {
        return method + " " + url;
    }
}
