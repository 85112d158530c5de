package com.welvitro.ready.util.search;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Values kept under one or more keys each; a key names one value.
 */
public class MultiCache<T> {
    private final Map<Object, T> byKey = new LinkedHashMap<>();

    public void cache(T value, Object... keys) {
        for (Object key : keys) {
            // A key cached again now names the new value, but keeps the place in the order it got
            // when first cached.
            byKey.put(key, value);
        }
    }

    /**
     * The values, each once, in the order they were cached.
     */
    public Collection<T> values() {
        return new LinkedHashSet<>(byKey.values());
    }

    public int size() {
        // Counts distinct values, so a value cached under three keys counts once.
        return values().size();
    }
}
