package com.welvitro.har.builder;

import com.welvitro.har.model.HarCache;
import com.welvitro.har.model.HarEntry;
import com.welvitro.har.model.HarRequest;
import com.welvitro.har.model.HarResponse;
import com.welvitro.har.model.HarTimings;

import java.util.Date;

/**
 * build returns the same entry each time; every with call replaces what was set before.
 */
public class HarEntryBuilder {
    private final HarEntry entry = new HarEntry();

    public HarEntryBuilder withRequest(HarRequest request) {
        entry.request = request;
        return this;
    }

    public HarEntryBuilder withResponse(HarResponse response) {
        entry.response = response;
        return this;
    }

    public HarEntryBuilder withTimings(HarTimings timings) {
        entry.timings = timings;
        return this;
    }

    public HarEntryBuilder withStartedDateTime(Date startedDateTime) {
        entry.startedDateTime = startedDateTime;
        return this;
    }

    /**
     * Stored as given; it is not computed from the timings.
     */
    public HarEntryBuilder withTime(long time) {
        entry.time = time;
        return this;
    }

    public HarEntryBuilder withCache(HarCache cache) {
        entry.cache = cache;
        return this;
    }

    public HarEntryBuilder withPageref(String pageref) {
        entry.pageref = pageref;
        return this;
    }

    public HarEntry build() {
        return entry;
    }
}
