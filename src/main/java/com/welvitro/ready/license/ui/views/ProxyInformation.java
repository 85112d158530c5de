package com.welvitro.ready.license.ui.views;

/**
 * The HTTP proxy that the licence server is reached through; no host means no proxy.
 */
public class ProxyInformation {
    private String host;
    private int port;

    public ProxyInformation(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    /**
     * Sets the proxy and has the program's HTTP connections use it.
     */
    public void apply(String host, int port) {
        this.host = host;
        this.port = port;
        // The http and https properties are always set or cleared together.
        for (String protocol : new String[]{"http", "https"}) {
            // A null or empty host clears the proxy, and the port is then ignored.
            if (host == null || host.isEmpty()) {
                System.clearProperty(protocol + ".proxyHost");
                System.clearProperty(protocol + ".proxyPort");
            } else {
                // System properties hold for the whole JVM, so every connection that reads them
                // uses this proxy.
                System.setProperty(protocol + ".proxyHost", host);
                System.setProperty(protocol + ".proxyPort", String.valueOf(port));
            }
        }
    }
}
