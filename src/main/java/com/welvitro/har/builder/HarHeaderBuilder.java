package com.welvitro.har.builder;

import com.welvitro.har.model.HarHeader;

import java.util.List;

public class HarHeaderBuilder {
    private final HarHeader header = new HarHeader();

    public HarHeaderBuilder withName(String name) {
        header.name = name;
        return this;
    }

    /**
     * Several values of one header are joined as HTTP joins them, with commas.
     */
    public HarHeaderBuilder withValues(List<String> values) {
        // ["gzip", "br"] becomes "gzip, br", an empty list gives "", and a null list throws a
        // NullPointerException.
        header.value = String.join(", ", values);
        return this;
    }

    public HarHeader build() {
        return header;
    }
}
