package com.eviware.soapui.impl.rest.discovery.internalbrowser;

/**
 * Told of each request that the internal browser sends, before it is sent.
 */
public interface URLConnectionListener {

    /**
     * Called on the thread that first asks for the response, before the connection opens. A method
     * set here is the one sent.
     */
    void urlConnectionIntercepted(InterceptingURLConnection connection);
}
