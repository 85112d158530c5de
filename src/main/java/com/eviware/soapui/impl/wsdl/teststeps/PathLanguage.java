package com.eviware.soapui.impl.wsdl.teststeps;

/**
 * The language of a path into a message: XPath for XML, JSONPath for JSON.
 */
public enum PathLanguage {
    XPATH, JSONPATH;

    /**
     * JSONPath for content that starts as a JSON object or array, else XPath.
     */
    public static PathLanguage forContent(String content) {
        // Null and blank content give XPath. Leading whitespace is ignored, so "  [1]" gives
        // JSONPath.
        String text = content == null ? "" : content.trim();
        return text.startsWith("{") || text.startsWith("[") ? JSONPATH : XPATH;
    }
}
