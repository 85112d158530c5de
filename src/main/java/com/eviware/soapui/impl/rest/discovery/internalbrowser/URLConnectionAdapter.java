package com.eviware.soapui.impl.rest.discovery.internalbrowser;

/**
 * A listener of the internal browser's requests whose address starts with the given prefix (all
 * requests when the prefix is null).
 */
public class URLConnectionAdapter implements URLConnectionListener {
    private final String urlPrefix;

    public URLConnectionAdapter(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    @Override
    public void urlConnectionIntercepted(InterceptingURLConnection connection) {
    }

    protected boolean requestIncluded(InterceptingURLConnection connection) {
        return urlPrefix == null || connection.getURL().toString().startsWith(urlPrefix);
    }
}
