package com.eviware.soapui.support.xml;

import java.util.Map;

/**
 * A path to a node with the namespace prefixes it uses.
 */
public class XPathData {
    private final Map<String, String> namespaces;
    private final String path;

    public XPathData(Map<String, String> namespaces, String path) {
        this.namespaces = namespaces;
        this.path = path;
    }

    public Map<String, String> getNamespaces() {
        return namespaces;
    }

    public String getPath() {
        return path;
    }

    /**
     * The path after its "declare namespace p='uri';" lines.
     */
    public String getFullPath() {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> namespace : namespaces.entrySet()) {
            result.append("declare namespace ").append(namespace.getKey()).append("='").append(namespace.getValue()).append("';\n");
        }
        return result.append(path).toString();
    }
}
