package azure.oauth2;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Replacement of the Azure Active Directory OAuth 2 endpoints, which are an outside service, for
 * tries and tests on the loopback. It serves {@code /<tenant>/oauth2/authorize} and
 * {@code /<tenant>/oauth2/token} for the clients and users that it is given.
 * <p>
 * The authorization endpoint checks the client and its redirect URI and signs in the user that
 * the login hint names when it is one of its users (it shows no sign-in page); it answers by the
 * response mode: a redirect with the answer in the query or fragment, or a page whose form posts
 * it to the redirect URI. The token endpoint checks the grant: an authorization code (once, for
 * the client and redirect URI that it was issued to, with the client's secret) or the resource
 * owner's name and password. A token is a signed JSON Web Token naming the user, the client and
 * the resource; errors are answered as OAuth 2 error JSON.
 * <p>
 * Start: {@code java azure.oauth2.AzureOAuth2Server <port> <clientId>:<secret>:<redirectUri> <user>:<password>}
 */
public class AzureOAuth2Server {
    private final HttpServer server;
    private final Map<String, String[]> clients = new ConcurrentHashMap<>();
    private final Map<String, String> users = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> codes = new ConcurrentHashMap<>();
    /**
     * A new random key for each instance, so tokens from one run do not verify in the next. Tokens
     * are HS256 under this key, unlike Azure AD, which signs with RS256 keys it publishes.
     */
    private final byte[] key = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);

    public AzureOAuth2Server(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        AzureOAuth2Server server = new AzureOAuth2Server(Integer.parseInt(args[0]));
        String[] client = args[1].split(":", 3);
        server.addClient(client[0], client[1], client[2]);
        String[] user = args[2].split(":", 2);
        server.addUser(user[0], user[1]);
        server.start();
        System.out.println("Azure OAuth 2 replacement at " + server.getBaseUrl() + "/<tenant>/oauth2/");
    }

    public void addClient(String clientId, String secret, String redirectUri) {
        clients.put(clientId, new String[]{secret, redirectUri});
    }

    public void addUser(String name, String password) {
        users.put(name, password);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            // Only the ending of the path is matched, so any tenant name is accepted, unlike Azure
            // AD, which answers an unknown tenant with an error.
            if (path.endsWith("/oauth2/authorize")) {
                authorize(exchange, parse(exchange.getRequestURI().getRawQuery()));
            } else if (path.endsWith("/oauth2/token") && "POST".equals(exchange.getRequestMethod())) {
                token(exchange, parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else {
                send(exchange, 404, "text/plain", "Not found");
            }
        } finally {
            exchange.close();
        }
    }

    private void authorize(HttpExchange exchange, Map<String, String> request) throws IOException {
        String[] client = clients.get(String.valueOf(request.get("client_id")));
        String redirectUri = request.get("redirect_uri");
        if (client == null || !client[1].equals(redirectUri)) {
            send(exchange, 400, "text/plain", "unauthorized_client: unknown client or redirect URI");
            return;
        }
        String responseType = String.valueOf(request.get("response_type"));
        Map<String, String> answer = new LinkedHashMap<>();
        String user = request.get("login_hint");
        // The login hint alone signs the user in, with no password, unlike Azure AD, which only
        // uses it to prefill its sign-in page.
        if (!users.containsKey(String.valueOf(user))) {
            answer.put("error", "login_required");
            answer.put("error_description", "No user signed in");
        } else if (responseType.contains("code")) {
            String code = UUID.randomUUID().toString();
            Map<String, String> grant = new LinkedHashMap<>(request);
            grant.put("user", user);
            codes.put(code, grant);
            answer.put("code", code);
        } else if (responseType.contains("token")) {
            if (responseType.contains("id_token")) {
                answer.put("id_token", createToken(user, request.get("client_id"), request.get("client_id"), request.get("nonce")));
            }
            if (responseType.matches("(.* )?token( .*)?")) {
                answer.put("access_token", createToken(user, request.get("client_id"), request.get("resource"), null));
                answer.put("token_type", "Bearer");
            }
        } else {
            answer.put("error", "unsupported_response_type");
        }
        if (request.containsKey("state")) {
            answer.put("state", request.get("state"));
        }
        String mode = request.getOrDefault("response_mode", responseType.contains("code") ? "query" : "fragment");
        if ("form_post".equals(mode)) {
            StringBuilder page = new StringBuilder("<html><body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\"")
                    .append(escape(redirectUri)).append("\">");
            answer.forEach((name, value) -> page.append("<input type=\"hidden\" name=\"").append(escape(name))
                    .append("\" value=\"").append(escape(value)).append("\"/>"));
            send(exchange, 200, "text/html", page.append("</form></body></html>").toString());
        } else {
            exchange.getResponseHeaders().set("Location", redirectUri + ("query".equals(mode) ? "?" : "#") + format(answer));
            exchange.sendResponseHeaders(302, -1);
        }
    }

    private void token(HttpExchange exchange, Map<String, String> request) throws IOException {
        String clientId = request.get("client_id");
        String[] client = clients.get(String.valueOf(clientId));
        String grantType = String.valueOf(request.get("grant_type"));
        String user;
        if (client == null || request.containsKey("client_secret") && !client[0].equals(request.get("client_secret"))) {
            sendError(exchange, "invalid_client", "Unknown client or wrong secret");
            return;
        } else if ("authorization_code".equals(grantType)) {
            Map<String, String> grant = codes.remove(String.valueOf(request.get("code")));
            if (grant == null || !clientId.equals(grant.get("client_id")) || !String.valueOf(grant.get("redirect_uri")).equals(request.get("redirect_uri"))) {
                sendError(exchange, "invalid_grant", "The code is unknown, used or was issued to another client or redirect URI");
                return;
            }
            if (!client[0].equals(request.get("client_secret"))) {
                sendError(exchange, "invalid_client", "The client secret is missing");
                return;
            }
            user = grant.get("user");
            request.putIfAbsent("resource", grant.get("resource"));
            request.putIfAbsent("nonce", grant.get("nonce"));
            request.putIfAbsent("scope", grant.get("scope"));
        } else if ("password".equals(grantType)) {
            user = request.get("username");
            if (user == null || !String.valueOf(users.get(user)).equals(request.get("password"))) {
                sendError(exchange, "invalid_grant", "Wrong user name or password");
                return;
            }
        } else {
            sendError(exchange, "unsupported_grant_type", "Unsupported grant type " + grantType);
            return;
        }
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("token_type", "Bearer");
        answer.put("expires_in", "3600");
        answer.put("resource", request.get("resource"));
        answer.put("access_token", createToken(user, clientId, request.get("resource"), null));
        if (String.valueOf(request.get("scope")).contains("openid")) {
            answer.put("id_token", createToken(user, clientId, clientId, request.get("nonce")));
        }
        send(exchange, 200, "application/json", toJson(answer));
    }

    private String createToken(String user, String clientId, String audience, String nonce) {
        Map<String, String> claims = new LinkedHashMap<>();
        claims.put("aud", audience);
        claims.put("upn", user);
        claims.put("appid", clientId);
        claims.put("nonce", nonce);
        claims.put("exp", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        Base64.Encoder encoder = Base64.getEncoder();
        String content = encoder.encodeToString("{\"typ\":\"JWT\",\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(toJson(claims).getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return content + "." + encoder.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private void sendError(HttpExchange exchange, String error, String description) throws IOException {
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("error", error);
        answer.put("error_description", description);
        send(exchange, 400, "application/json", toJson(answer));
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> values = new LinkedHashMap<>();
        if (form != null) {
            for (String pair : form.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static String format(Map<String, String> values) {
        StringBuilder form = new StringBuilder();
        values.forEach((name, value) -> form.append(form.length() > 0 ? "&" : "").append(name).append('=')
                .append(URLEncoder.encode(value, StandardCharsets.UTF_8)));
        return form.toString();
    }

    private static String toJson(Map<String, String> values) {
        StringBuilder json = new StringBuilder("{");
        values.forEach((name, value) -> {
            if (value != null) {
                json.append(json.length() > 1 ? "," : "").append('"').append(name).append("\":\"")
                        .append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
        });
        return json.append('}').toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
