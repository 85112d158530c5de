package com.eviware.soapui.impl.rest.discovery;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The HTTP proxy of REST discovery, on the loopback: it passes each request on to the address that
 * the client asked for, answers with the reply, and hands the request to the recorder.
 */
public class RecordingProxy {
    private final HttpServer server;

    public RecordingProxy(int port, Consumer<DiscoveredRequest> recorder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> forward(exchange, recorder));
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void forward(HttpExchange exchange, Consumer<DiscoveredRequest> recorder) throws IOException {
        try {
            URI target = exchange.getRequestURI();
            if (target.getHost() == null) {
                String host = exchange.getRequestHeaders().getFirst("Host");
                target = URI.create("http://" + host + target);
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            recorder.accept(new DiscoveredRequest(exchange.getRequestMethod(), target.toString(), new String(body), contentType));

            HttpURLConnection connection = (HttpURLConnection) target.toURL().openConnection(Proxy.NO_PROXY);
            connection.setRequestMethod(exchange.getRequestMethod());
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                if (!header.getKey().equalsIgnoreCase("Host") && !header.getKey().toLowerCase().startsWith("proxy-")) {
                    header.getValue().forEach(value -> connection.addRequestProperty(header.getKey(), value));
                }
            }
            if (body.length > 0) {
                connection.setDoOutput(true);
                connection.getOutputStream().write(body);
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] reply = in == null ? new byte[0] : in.readAllBytes();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                String name = header.getKey();
                if (name != null && !name.equalsIgnoreCase("Transfer-Encoding") && !name.equalsIgnoreCase("Content-Length")
                        && !name.equalsIgnoreCase("Connection")) {
                    header.getValue().forEach(value -> exchange.getResponseHeaders().add(name, value));
                }
            }
            if (connection.getContentType() != null) {
                exchange.getResponseHeaders().set("Content-Type", connection.getContentType());
            }
            exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        } catch (IOException | RuntimeException e) {
            byte[] message = String.valueOf(e.getMessage()).getBytes();
            exchange.sendResponseHeaders(502, message.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(message);
            }
        }
    }
}
