package com.eviware.soapui.impl.support.definition.support;

/**
 * The definition of an interface (a WADL or Swagger document) at its address; it counts as cached
 * once its content has been read and kept.
 */
public abstract class AbstractDefinitionContext {
    private final String url;
    private String content;

    protected AbstractDefinitionContext(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCached() {
        return content != null;
    }

    protected void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
