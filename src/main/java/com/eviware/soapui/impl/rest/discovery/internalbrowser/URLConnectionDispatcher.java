package com.eviware.soapui.impl.rest.discovery.internalbrowser;

import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Opens the connections of the internal browser and tells its listeners of each request before it
 * is sent.
 */
public class URLConnectionDispatcher {
    /**
     * One shared dispatcher; listeners stay until they are removed.
     */
    private static final URLConnectionDispatcher instance = new URLConnectionDispatcher();
    /**
     * Copy-on-write, so listeners can be added or removed while a request is being announced.
     */
    private final List<URLConnectionListener> listeners = new CopyOnWriteArrayList<>();

    public static URLConnectionDispatcher getInstance() {
        return instance;
    }

    public void addListener(URLConnectionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(URLConnectionListener listener) {
        listeners.remove(listener);
    }

    public InterceptingURLConnection openConnection(URL url) {
        // Nothing is sent here; sending waits for the first getResponseCode.
        return new InterceptingURLConnection(url, this);
    }

    void fireIntercepted(InterceptingURLConnection connection) {
        for (URLConnectionListener listener : listeners) {
            listener.urlConnectionIntercepted(connection);
        }
    }
}
