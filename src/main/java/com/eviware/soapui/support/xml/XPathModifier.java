package com.eviware.soapui.support.xml;

/**
 * Changes a path built for a node, e.g. wraps it in a function call.
 */
public interface XPathModifier {
    String modifyXPath(String xpath);
}
