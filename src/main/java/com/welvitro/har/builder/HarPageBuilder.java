package com.welvitro.har.builder;

import com.welvitro.har.model.HarPage;
import com.welvitro.har.model.HarPageTimings;

import java.util.Date;

/**
 * build returns the same page each time, so later calls change what was built.
 */
public class HarPageBuilder {
    private final HarPage page = new HarPage();

    public HarPageBuilder withId(String id) {
        page.id = id;
        return this;
    }

    public HarPageBuilder withStartedDateTime(Date startedDateTime) {
        page.startedDateTime = startedDateTime;
        return this;
    }

    public HarPageBuilder withTitle(String title) {
        page.title = title;
        return this;
    }

    public HarPageBuilder withPageTimings(HarPageTimings pageTimings) {
        page.pageTimings = pageTimings;
        return this;
    }

    public HarPage build() {
        return page;
    }
}
