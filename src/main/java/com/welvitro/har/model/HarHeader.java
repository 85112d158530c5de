package com.welvitro.har.model;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * One HTTP header. (HTTP Archive 1.2)
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HarHeader {
    /**
     * A null name or value drops that key from the header object.
     */
    public String name;
    public String value;
}
