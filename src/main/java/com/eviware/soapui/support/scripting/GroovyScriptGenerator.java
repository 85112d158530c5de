package com.eviware.soapui.support.scripting;

import com.eviware.soapui.support.xml.XPathData;

import java.util.Map;

/**
 * Writes Groovy scripts for script assertions.
 */
public class GroovyScriptGenerator {

    /**
     * A script that fails unless the response has a node at the path. Its statements end with
     * semicolons, so it still runs when a one-line text field (the script prompt) joins its lines.
     */
    public String createScriptAssertionForExists(XPathData data) {
        StringBuilder namespaces = new StringBuilder();
        // Each entry becomes a quoted pair: prefix s with uri urn:a gives 's': 'urn:a'.
        for (Map.Entry<String, String> namespace : data.getNamespaces().entrySet()) {
            namespaces.append(namespaces.length() == 0 ? "" : ", ").append(quote(namespace.getKey())).append(": ")
                    .append(quote(namespace.getValue()));
        }
        // With no namespaces the map is written [:], Groovy's empty map, since [] would be a list.
        // evaluate returns count() as text, so the check compares against '0'.
        return "def factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();\n"
                + "factory.namespaceAware = true;\n"
                + "def document = factory.newDocumentBuilder().parse(new org.xml.sax.InputSource(new StringReader(messageExchange.responseContent)));\n"
                + "def namespaces = [" + (namespaces.length() == 0 ? ":" : namespaces) + "];\n"
                + "def xpath = javax.xml.xpath.XPathFactory.newInstance().newXPath();\n"
                + "xpath.namespaceContext = [getNamespaceURI: { namespaces[it] }, getPrefix: { null }, getPrefixes: { null }] as javax.xml.namespace.NamespaceContext;\n"
                + "assert xpath.evaluate(" + quote("count(" + data.getPath() + ")") + ", document) != '0';\n";
    }

    private static String quote(String text) {
        // Backslashes are doubled before quotes are escaped. The other order would double the
        // backslash added for each quote. Example: it's becomes 'it\'s'.
        return "'" + text.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }
}
