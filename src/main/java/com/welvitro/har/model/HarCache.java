package com.welvitro.har.model;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Cache use of an entry. (HTTP Archive 1.2)
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HarCache {
    /**
     * With NON_NULL, a null comment leaves the cache written as {}.
     */
    public String comment;
}
