package zephyrcloud;

import com.eviware.soapui.plugins.zephyr.utils.JwtGenerator;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nimbusds.jose.crypto.MACVerifier;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the Jira cloud and Zephyr for Jira cloud REST APIs, which are outside services: it
 * serves, on the loopback, the calls of the program's clients from the data it is given, and
 * refuses a wrong user or password (Basic authentication) and a JWT that is not signed with the
 * access key's secret, has expired or was made for another request. The data is JSON:
 * {"users": {"name": "password"}, "accessKeys": {"key": "secret"},
 *  "projects": [{"id", "key", "name", "versions": [{"id", "name", "cycles": [{"id", "name"}]}]}]};
 * executions posted to it are kept in "executions".
 *
 * Start: java zephyrcloud.JiraZephyrCloudServer PORT DATA.json (the base address of both
 * services is then http://127.0.0.1:PORT).
 */
public class JiraZephyrCloudServer {
    private static final ObjectMapper mapper = new ObjectMapper();

    private final ObjectNode data;
    private final HttpServer server;

    public JiraZephyrCloudServer(JsonNode data, int port) throws IOException {
        this.data = (ObjectNode) data;
        this.data.withArray("executions");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/rest/api/latest/", this::jira);
        server.createContext("/public/rest/api/1.0/", this::zephyr);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        JiraZephyrCloudServer server = new JiraZephyrCloudServer(mapper.readTree(new File(args[1])), Integer.parseInt(args[0]));
        System.out.println("Jira and Zephyr cloud replacement at " + server.getUrl());
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public JsonNode getData() {
        return data;
    }

    public void stop() {
        server.stop(0);
    }

    private void jira(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/rest/api/latest".length());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (!basicUserKnown(exchange.getRequestHeaders().getFirst("Authorization"))) {
            send(exchange, 401, error("Wrong user name or password"));
        } else if (path.equals("/user/search")) {
            // Only an exact user name is returned here, while Jira's user search also matches by
            // prefix.
            ArrayNode users = mapper.createArrayNode();
            data.path("users").fieldNames().forEachRemaining(name -> {
                if (name.equals(query.get("username"))) {
                    users.addObject().put("name", name);
                }
            });
            send(exchange, 200, users);
        } else if (path.equals("/project")) {
            ArrayNode projects = mapper.createArrayNode();
            // Projects carry only id, key and name; Jira also returns fields such as self and
            // avatarUrls.
            data.path("projects").forEach(project -> projects.addObject().put("id", project.path("id").asText())
                    .put("key", project.path("key").asText()).put("name", project.path("name").asText()));
            send(exchange, 200, projects);
        } else if (path.matches("/project/[^/]+/versions")) {
            JsonNode project = find(data.path("projects"), path.split("/")[2]);
            send(exchange, project == null ? 404 : 200, project == null ? error("No project") : names(project.path("versions")));
        } else {
            send(exchange, 404, error("No such resource"));
        }
    }

    private void zephyr(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String refusal = jwtRefusal(exchange);
        if (refusal != null) {
            send(exchange, 401, error(refusal));
        } else if (path.equals("/public/rest/api/1.0/config/generalinformation")) {
            send(exchange, 200, mapper.createObjectNode().put("zephyrCloud", true));
        } else if (path.equals("/public/rest/api/1.0/cycles/search")) {
            JsonNode version = find(find(data.path("projects"), query.get("projectId")) == null ? mapper.createArrayNode()
                    : find(data.path("projects"), query.get("projectId")).path("versions"), query.get("versionId"));
            send(exchange, version == null ? 404 : 200, version == null ? error("No version") : names(version.path("cycles")));
        } else if (path.equals("/public/rest/api/1.0/execution") && "POST".equals(exchange.getRequestMethod())) {
            JsonNode execution = mapper.readTree(exchange.getRequestBody());
            ((ArrayNode) data.get("executions")).add(execution);
            send(exchange, 200, mapper.createObjectNode().put("id", String.valueOf(data.get("executions").size())));
        } else {
            send(exchange, 404, error("No such resource"));
        }
    }

    private boolean basicUserKnown(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return false;
        }
        String[] credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        return credentials.length == 2 && data.path("users").path(credentials[0]).isTextual()
                && data.path("users").path(credentials[0]).asText().equals(credentials[1]);
    }

    /**
     * Why the request's JWT is refused, null when it is accepted.
     */
    private String jwtRefusal(HttpExchange exchange) {
        String accessKey = exchange.getRequestHeaders().getFirst("zapiAccessKey");
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (accessKey == null || !data.path("accessKeys").path(accessKey).isTextual()) {
            return "Unknown access key";
        }
        if (authorization == null || !authorization.startsWith("JWT ")) {
            return "No JWT";
        }
        try {
            SignedJWT jwt = SignedJWT.parse(authorization.substring(4).trim());
            if (!jwt.verify(new MACVerifier(data.path("accessKeys").path(accessKey).asText().getBytes(StandardCharsets.UTF_8)))) {
                return "Bad JWT signature";
            }
            JWTClaimsSet claims = jwt.getJWTClaimsSet();
            if (!accessKey.equals(claims.getIssuer()) || claims.getExpirationTime() == null || claims.getExpirationTime().before(new Date())) {
                return "JWT of another issuer, or expired";
            }
            String hash = JwtGenerator.queryStringHash(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery());
            return hash.equals(claims.getStringClaim("qsh")) ? null : "JWT made for another request";
        } catch (Exception e) {
            return "Bad JWT: " + e.getMessage();
        }
    }

    private static JsonNode find(JsonNode items, String id) {
        for (JsonNode item : items) {
            if (item.path("id").asText().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Versions and cycles carry only id and name, fewer fields than Jira and Zephyr return.
     */
    private static ArrayNode names(JsonNode items) {
        ArrayNode result = mapper.createArrayNode();
        items.forEach(item -> result.addObject().put("id", item.path("id").asText()).put("name", item.path("name").asText()));
        return result;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> parameters = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String parameter : rawQuery.split("&")) {
                String[] pair = parameter.split("=", 2);
                parameters.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
            }
        }
        return parameters;
    }

    /**
     * Jira reports errors in an errorMessages array, not in this single errorMessage field.
     */
    private static JsonNode error(String message) {
        return mapper.createObjectNode().put("errorMessage", message);
    }

    private static void send(HttpExchange exchange, int status, JsonNode body) throws IOException {
        byte[] bytes = mapper.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
