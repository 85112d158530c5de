package com.welvitro.har.builder;

import com.welvitro.har.model.HarTimings;

/**
 * Fills one HarTimings; build returns that same object, so later with calls still change it.
 */
public class HarTimingsBuilder {
    private final HarTimings timings = new HarTimings();

    public HarTimingsBuilder withSend(Long send) {
        timings.send = send;
        return this;
    }

    public HarTimingsBuilder withWait(Long wait) {
        timings.wait = wait;
        return this;
    }

    public HarTimingsBuilder withReceive(Long receive) {
        timings.receive = receive;
        return this;
    }

    public HarTimings build() {
        return timings;
    }
}
