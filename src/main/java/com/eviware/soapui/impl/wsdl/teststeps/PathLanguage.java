package com.eviware.soapui.impl.wsdl.teststeps;

/**
 * The language of a path into a message: XPath for XML, JSONPath for JSON.
 */
public enum PathLanguage {
    XPATH, JSONPATH
}
