package com.eviware.soapui.support.types;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Names mapped to lists of values, as HTTP headers are; names are looked up ignoring case.
 */
public class StringToStringsMap extends TreeMap<String, List<String>> {

    public StringToStringsMap() {
        // "Content-Type" and "content-type" share one entry, and the spelling first put stays the
        // key.
        super(String.CASE_INSENSITIVE_ORDER);
    }

    public StringToStringsMap(Map<String, List<String>> map) {
        this();
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            // Each list is copied, so adding here leaves the source lists alone. Source keys that
            // differ only in case merge into one, and the later one wins.
            put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
    }

    public String get(String key, String defaultValue) {
        List<String> values = get(key);
        // Only the first value is returned. A missing or empty list gives the default.
        return values == null || values.isEmpty() ? defaultValue : values.get(0);
    }

    public void add(String key, String value) {
        computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    public Set<String> getKeys() {
        return keySet();
    }
}
