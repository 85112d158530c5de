package com.welvitro.har.model;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Where the time of an entry went. (HTTP Archive 1.2)
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HarTimings {
    /**
     * Boxed, so a phase the builder leaves null is left out of the JSON.
     */
    public Long send;
    public Long wait;
    public Long receive;
}
