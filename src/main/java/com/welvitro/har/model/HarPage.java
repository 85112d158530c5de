package com.welvitro.har.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

/**
 * A page of a HAR log; each virtual service logs as one page. (HTTP Archive 1.2)
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HarPage {
    public Date startedDateTime;
    /**
     * Entries point to this page by giving this id as their pageref.
     */
    public String id;
    public String title;
    public HarPageTimings pageTimings;
}
