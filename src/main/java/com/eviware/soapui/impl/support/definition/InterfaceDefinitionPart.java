package com.eviware.soapui.impl.support.definition;

/**
 * One document of an interface's definition: its address and its text.
 */
public class InterfaceDefinitionPart {
    private final String url;
    private final String content;

    public InterfaceDefinitionPart(String url, String content) {
        this.url = url;
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
