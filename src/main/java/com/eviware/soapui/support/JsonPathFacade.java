package com.eviware.soapui.support;

import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.Option;

/**
 * Reads and writes values at JSON paths of one JSON document.
 */
public class JsonPathFacade {
    /**
     * SUPPRESS_EXCEPTIONS makes a path that selects nothing read as null instead of throwing.
     */
    private static final Configuration CONFIGURATION = Configuration.defaultConfiguration()
            .addOptions(Option.SUPPRESS_EXCEPTIONS);

    private final DocumentContext document;

    public JsonPathFacade(String json) {
        document = JsonPath.using(CONFIGURATION).parse(json);
    }

    /**
     * The value at the path as text, or null when the path selects nothing.
     */
    public String readStringValue(String path) {
        Object value = document.read(path);
        return value == null ? null : value.toString();
    }

    public void writeValue(String path, Object value) {
        // Changes the parsed document in place, and getCurrentJson then writes out the changed
        // document.
        document.set(path, value);
    }

    public String getCurrentJson() {
        return document.jsonString();
    }
}
