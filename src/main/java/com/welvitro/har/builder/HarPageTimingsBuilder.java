package com.welvitro.har.builder;

import com.welvitro.har.model.HarPageTimings;

public class HarPageTimingsBuilder {
    private final HarPageTimings timings = new HarPageTimings();

    /**
     * Nothing is set here; the object keeps HarPageTimings' own values.
     */
    public HarPageTimings build() {
        return timings;
    }
}
