package slack;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for Slack's Web API, which is an outside service: a server on the loopback that takes
 * files.upload calls (multipart form with channels, filename and file, the token as a bearer
 * token or a token field) and keeps what it was sent. A call without a token or channel is
 * refused as Slack refuses it. Run it with "java slack.SlackApiReplacement [port]" and point the
 * program at http://127.0.0.1:port/api/.
 */
public class SlackApiReplacement {

    /**
     * One upload as it was received.
     */
    public static class Upload {
        public final String token;
        public final String channels;
        public final String fileName;
        public final byte[] content;

        Upload(String token, String channels, String fileName, byte[] content) {
            this.token = token;
            this.channels = channels;
            this.fileName = fileName;
            this.content = content;
        }
    }

    private final HttpServer server;
    private final List<Upload> uploads = Collections.synchronizedList(new ArrayList<>());

    public SlackApiReplacement(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/files.upload", this::upload);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        SlackApiReplacement replacement = new SlackApiReplacement(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Slack API replacement at " + replacement.getApiUrl());
    }

    public String getApiUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public List<Upload> getUploads() {
        return uploads;
    }

    public void stop() {
        server.stop(0);
    }

    private void upload(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> fields = new HashMap<>();
        String fileName = null;
        if (contentType != null && contentType.contains("boundary=")) {
            byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, boundary, 0);
            while (start >= 0) {
                int headersStart = start + boundary.length + 2;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                int next = indexOf(body, boundary, headersStart);
                if (headersEnd < 0 || next < 0) {
                    break;
                }
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                String name = attribute(headers, "name");
                byte[] value = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                if (name != null) {
                    fields.put(name, value);
                }
                if ("file".equals(name)) {
                    fileName = attribute(headers, "filename");
                }
                start = next;
            }
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : text(fields.get("token"));
        String channels = text(fields.get("channels"));
        String answer;
        // Any non-empty token passes here, while Slack answers invalid_auth for a token it does
        // not know.
        if (token == null || token.isEmpty()) {
            answer = "{\"ok\":false,\"error\":\"not_authed\"}";
        } else if (channels == null || channels.isEmpty() || !fields.containsKey("file")) {
            answer = "{\"ok\":false,\"error\":\"invalid_arguments\"}";
        } else {
            uploads.add(new Upload(token, channels, fields.containsKey("filename") ? text(fields.get("filename")) : fileName, fields.get("file")));
            answer = "{\"ok\":true,\"file\":{\"name\":\"" + fileName + "\"}}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String text(byte[] value) {
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    private static String attribute(String headers, String name) {
        int index = headers.indexOf(" " + name + "=\"");
        if (index < 0) {
            index = headers.indexOf(";" + name + "=\"");
        }
        if (index < 0) {
            return null;
        }
        int start = index + name.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }
}
