package com.welvitro.har.model;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The program that wrote a HAR log. (HTTP Archive 1.2)
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HarCreator {
    /**
     * A null name or version is left out of the JSON, not written as null.
     */
    public String name;
    public String version;
}
