package com.welvitro.har.model;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * One posted parameter or file. (HTTP Archive 1.2)
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HarParam {
    /**
     * Any null field of a posted part is left out of the JSON.
     */
    public String name;
    public String fileName;
    public String contentType;
}
