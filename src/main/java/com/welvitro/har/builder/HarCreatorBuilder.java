package com.welvitro.har.builder;

import com.welvitro.har.model.HarCreator;

/**
 * Fields never set keep HarCreator's own values.
 */
public class HarCreatorBuilder {
    private final HarCreator creator = new HarCreator();

    public HarCreatorBuilder withName(String name) {
        creator.name = name;
        return this;
    }

    public HarCreatorBuilder withVersion(String version) {
        creator.version = version;
        return this;
    }

    public HarCreator build() {
        return creator;
    }
}
