package com.welvitro.har.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * The body of a request. (HTTP Archive 1.2)
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HarPostData {
    public String mimeType;
    /**
     * Null params leaves the key out; an empty list is written as [].
     */
    public List<HarParam> params;
    public String text;
}
