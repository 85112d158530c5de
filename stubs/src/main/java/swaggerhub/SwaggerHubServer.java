/*
 * Replacement for the SwaggerHub registry API, the outside service that the SwaggerHub import
 * reads API definitions from (its address is the setting ImportFromSwaggerHubAction@apiUrl). It
 * runs on the loopback and serves the definitions that were given to it:
 *   POST /apis/{owner}/{api}?version={version}   saves the body (Swagger or OpenAPI, JSON or YAML)
 *   GET  /apis/{owner}/{api}/{version}[/swagger.json | /swagger.yaml]   the saved definition, as
 *        JSON (the default) or YAML
 * Start: java -cp <classes and dependencies> swaggerhub.SwaggerHubServer [port] (0: a free port).
 */
package swaggerhub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SwaggerHubServer {
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final ObjectMapper YAML = new ObjectMapper(new YAMLFactory());

    private final HttpServer server;
    private final Map<String, JsonNode> definitions = new ConcurrentHashMap<>();

    public SwaggerHubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/apis/", this::handle);
        server.start();
    }

    /**
     * The base address of the API, ending in "/apis/".
     */
    public String getApiUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/apis/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] parts = exchange.getRequestURI().getPath().substring("/apis/".length()).split("/");
            String query = exchange.getRequestURI().getQuery();
            // SwaggerHub takes query parameters in any order and reads the version from
            // info.version when none is given; here version must come alone.
            if ("POST".equals(exchange.getRequestMethod()) && parts.length == 2 && query != null && query.startsWith("version=")) {
                String content = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonNode definition = (content.trim().startsWith("{") ? JSON : YAML).readTree(content);
                definitions.put(parts[0] + "/" + parts[1] + "/" + query.substring("version=".length()), definition);
                send(exchange, 201, "text/plain", "");
            } else if ("GET".equals(exchange.getRequestMethod()) && (parts.length == 3 || parts.length == 4)
                    && definitions.containsKey(parts[0] + "/" + parts[1] + "/" + parts[2])) {
                JsonNode definition = definitions.get(parts[0] + "/" + parts[1] + "/" + parts[2]);
                boolean yaml = parts.length == 4 && parts[3].endsWith(".yaml");
                send(exchange, 200, yaml ? "application/yaml" : "application/json",
                        yaml ? YAML.writeValueAsString(definition) : JSON.writerWithDefaultPrettyPrinter().writeValueAsString(definition));
            } else {
                // SwaggerHub answers GET /apis/{owner}/{api} with its version list; here that path
                // gives 404.
                send(exchange, 404, "text/plain", "Unknown API " + exchange.getRequestURI().getPath());
            }
        } catch (IOException e) {
            send(exchange, 400, "text/plain", e.getMessage());
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        SwaggerHubServer server = new SwaggerHubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("SwaggerHub replacement at " + server.getApiUrl());
    }
}
