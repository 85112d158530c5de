package com.welvitro.ready;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Function;

/**
 * The HTTP server that tests point requests at: started on a free port of the loopback, it adds
 * what {@code record} reads of each request to {@code received} (where given) and answers 200 with
 * the body that {@code answer} gives (none where it or its body is null).
 */
public final class LoopbackServer {
    public static final Function<HttpExchange, String> METHOD_AND_URI = exchange -> exchange.getRequestMethod() + " " + exchange.getRequestURI();
    public static final Function<HttpExchange, String> PATH = exchange -> exchange.getRequestURI().getPath();
    public static final Function<HttpExchange, String> METHOD_URI_AND_BODY = exchange -> {
        try {
            return METHOD_AND_URI.apply(exchange) + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    };

    private LoopbackServer() {
    }

    public static HttpServer start(List<String> received, Function<HttpExchange, String> record, Function<HttpExchange, String> answer) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                if (received != null) {
                    received.add(record.apply(exchange));
                }
                String body = answer == null ? null : answer.apply(exchange);
                byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
