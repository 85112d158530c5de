package com.eviware.soapui.impl.support;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Encoding and reachability of HTTP addresses.
 */
public class HttpUtils {
    private static final int TIMEOUT_MS = 5000;

    /**
     * URL-encodes the text as UTF-8; null gives an empty string.
     */
    /**
     * The address with "http://" in front when it names no protocol.
     */
    public static String completeUrlWithHttpIfProtocolIsMissing(String url) {
        return url == null || url.contains("://") ? url : "http://" + url;
    }

    public static String urlEncodeWithUtf8(String text) {
        // Form encoding: a space becomes "+", not "%20".
        return text == null ? "" : URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    /**
     * True when the address answers a GET with 200 OK within the time-out.
     */
    public static boolean isURLAvailable(String url) {
        try {
            // Only http and https addresses fit this cast; a malformed address ends in false.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            // Each limit applies on its own, so a slow answer can take about ten seconds before it
            // counts as a failure.
            connection.setReadTimeout(TIMEOUT_MS);
            try {
                return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }

    public static String prepareLink(String name, String url) {
        return "<a href=\"" + url + "\">" + name + "</a>";
    }
}
