package com.welvitro.har.model;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Page load times; unknown ones are left out. (HTTP Archive 1.2)
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HarPageTimings {
    /**
     * Boxed, so null can mark an unknown time and NON_NULL leaves it out.
     */
    public Long onContentLoad;
    public Long onLoad;
}
