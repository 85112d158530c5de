package com.welvitro.har.model;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * One parameter of a query string. (HTTP Archive 1.2)
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HarQueryParam {
    /**
     * A null name or value drops that key from the parameter object.
     */
    public String name;
    public String value;
}
