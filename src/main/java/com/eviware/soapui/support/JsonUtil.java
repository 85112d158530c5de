package com.eviware.soapui.support;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * True for text that parses as a JSON object or array.
     */
    public static boolean seemsToBeJson(String content) {
        if (content == null) {
            return false;
        }
        String trimmed = content.trim();
        // A cheap check comes first: text not starting with a brace or bracket is refused without
        // parsing. So a bare number or string is never taken as JSON here.
        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
            return false;
        }
        try {
            MAPPER.readTree(trimmed);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The JSON text, trimmed, read into its tree.
     */
    public JsonNode parseTrimmedText(String text) throws IOException {
        // A null text throws NullPointerException before any parsing.
        return MAPPER.readTree(text.trim());
    }

    /**
     * The JSON indented.
     */
    public static String format(JsonNode json) throws IOException {
        return MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(json);
    }

    public static boolean isValidJson(String content) {
        // The same test as seemsToBeJson.
        return seemsToBeJson(content);
    }
}
