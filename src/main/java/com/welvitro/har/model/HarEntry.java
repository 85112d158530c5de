package com.welvitro.har.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

/**
 * One exchange of a HAR log. (HTTP Archive 1.2)
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HarEntry {
    public String pageref;
    public Date startedDateTime;
    /**
     * A primitive, so time is always written, as 0 when unset; the object fields drop when null.
     */
    public long time;
    public HarRequest request;
    public HarResponse response;
    public HarCache cache;
    public HarTimings timings;
}
