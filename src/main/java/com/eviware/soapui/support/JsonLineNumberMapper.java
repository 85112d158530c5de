package com.eviware.soapui.support;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonPointer;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the line on which each field of a JSON or YAML document starts, by its JSON pointer.
 */
public class JsonLineNumberMapper {

    /**
     * The one-based line of every field of the document that the parser reads; for JSON and YAML
     * alike it is the line of the field's name.
     */
    public Map<JsonPointer, Integer> mapLineNumber(JsonParser parser, boolean isYaml) throws IOException {
        Map<JsonPointer, Integer> lines = new HashMap<>();
        JsonToken token;
        while ((token = parser.nextToken()) != null) {
            if (token == JsonToken.FIELD_NAME) {
                // Taken on the FIELD_NAME token, so the pointer already ends with this field's
                // name.
                JsonPointer pointer = parser.getParsingContext().pathAsPointer();
                // putIfAbsent keeps the first line seen when a pointer comes twice, as with a
                // field name repeated in one object.
                lines.putIfAbsent(pointer, parser.getTokenLocation().getLineNr());
            }
        }
        return lines;
    }

    /**
     * The name escaped for use as one step of a JSON pointer.
     */
    public static String processNodeName(String name) {
        // The order matters: "~" must be escaped before "/", or the "~" of each "~1" would be
        // escaped again. For example, "a/b~c" becomes "a~1b~0c".
        return name.replace("~", "~0").replace("/", "~1");
    }
}
