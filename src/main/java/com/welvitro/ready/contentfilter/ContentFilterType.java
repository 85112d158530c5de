package com.welvitro.ready.contentfilter;

/**
 * The kind of expression a content filter uses: XPath, JSONPath or a regular expression.
 */
public enum ContentFilterType {
    XPATH, JSONPATH, REGEXP
}
