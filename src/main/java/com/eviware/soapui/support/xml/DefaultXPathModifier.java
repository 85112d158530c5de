package com.eviware.soapui.support.xml;

/**
 * Puts a prefix before the path and a suffix after it, as in "count( " + path + ")".
 */
public class DefaultXPathModifier implements XPathModifier {
    private final String prefix;
    private final String suffix;

    public DefaultXPathModifier(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public String modifyXPath(String xpath) {
        return prefix + xpath + suffix;
    }
}
