package com.eviware.soapui.impl.support.definition.support;

import com.eviware.soapui.impl.support.definition.InterfaceDefinitionPart;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * The definition of an interface (a WADL or Swagger document) at its address; it counts as cached
 * once its content has been read and kept.
 *
 * @param <T>  the interface that the definition belongs to
 * @param <T2> the loader of the definition
 * @param <T3> the cache of the definition
 */
public abstract class AbstractDefinitionContext<T, T2, T3> {
    private final String url;
    private String content;

    protected AbstractDefinitionContext(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCached() {
        // Once set, the content is never read from the address again unless setContent(null)
        // clears it.
        return content != null;
    }

    protected void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * Reads the document at the address unless it is cached already; true once its content is
     * there.
     */
    public boolean loadIfNecessary() throws Exception {
        if (!isCached()) {
            // Decoded as UTF-8 whatever the document declares; a failed read throws and leaves it
            // uncached.
            try (InputStream in = new URL(url).openStream()) {
                setContent(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        // Always true: a failure throws instead of returning false.
        return true;
    }

    /**
     * The documents of the definition: the one at its address.
     */
    public List<InterfaceDefinitionPart> getDefinitionParts() throws Exception {
        loadIfNecessary();
        // The content is not null here, since loading either set it or threw.
        return Collections.singletonList(new InterfaceDefinitionPart(url, content));
    }
}
