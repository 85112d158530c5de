package com.welvitro.har.builder;

import com.welvitro.har.model.HarCache;

/**
 * build returns the same instance each time, so later calls change what was built.
 */
public class HarCacheBuilder {
    private final HarCache cache = new HarCache();

    public HarCacheBuilder withComment(String comment) {
        cache.comment = comment;
        return this;
    }

    public HarCache build() {
        return cache;
    }
}
