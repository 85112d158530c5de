package com.eviware.soapui.impl.wsdl.support.http;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * The HTTP client that the program's own calls to outside services share; it follows the JVM's
 * proxy and TLS settings.
 */
public class HttpClientSupport {
    /**
     * Built once, when the class loads. Proxy and TLS system properties set after that are not
     * picked up.
     */
    private static final CloseableHttpClient httpClient = HttpClientBuilder.create().useSystemProperties().build();

    public static CloseableHttpClient getHttpClient() {
        return httpClient;
    }
}
