package com.eviware.soapui.impl.rest.discovery.internalbrowser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A request of the internal browser: its method and body are kept, so that the dispatcher's
 * listeners can read them, and it is sent when its response is first asked for. Redirects are not
 * followed; the browser follows them itself.
 */
public class InterceptingURLConnection {
    private final URL url;
    private final URLConnectionDispatcher dispatcher;
    /**
     * Defaults to GET with an empty body, so a request not given post sends no body.
     */
    private String requestMethod = "GET";
    private byte[] requestBody = new byte[0];
    private String contentType;
    private HttpURLConnection connection;

    InterceptingURLConnection(URL url, URLConnectionDispatcher dispatcher) {
        this.url = url;
        this.dispatcher = dispatcher;
    }

    public URL getURL() {
        return url;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public byte[] getRequestBody() {
        return requestBody;
    }

    /**
     * Makes the request a POST of the given body.
     */
    public void post(String body, String contentType) {
        this.requestMethod = "POST";
        // The body is always encoded as UTF-8.
        this.requestBody = body.getBytes(StandardCharsets.UTF_8);
        this.contentType = contentType;
    }

    /**
     * Tells the listeners of the request, then sends it.
     */
    public int getResponseCode() throws IOException {
        // The connection is made on the first call only, so listeners are told once and the
        // request is sent once; later calls reuse it.
        if (connection == null) {
            // Listeners run before the method is applied, so a method they set is the one sent.
            dispatcher.fireIntercepted(this);
            connection = (HttpURLConnection) url.openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod(requestMethod);
            if (requestBody.length > 0) {
                connection.setDoOutput(true);
                // Content-Type is set only with a body, and only post gives one, so it is the type
                // passed there.
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(requestBody);
                }
            }
        }
        return connection.getResponseCode();
    }

    public String getHeaderField(String name) throws IOException {
        // Sends the request if it hasn't been sent yet.
        getResponseCode();
        return connection.getHeaderField(name);
    }

    public String getResponseContent() throws IOException {
        int status = getResponseCode();
        // For 4xx and 5xx the body comes from the error stream. A null stream yields "".
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            // Always decoded as UTF-8, whatever charset the response declares.
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
