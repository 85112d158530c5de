package com.welvitro.har.model;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The body of a response. (HTTP Archive 1.2)
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HarContent {
    /**
     * A primitive, so size is always written, as 0 when never set.
     */
    public long size;
    public String mimeType;
    public String text;

    public long getSize() {
        return size;
    }
}
