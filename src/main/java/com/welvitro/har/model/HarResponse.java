package com.welvitro.har.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * The response of an entry. (HTTP Archive 1.2)
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HarResponse {
    /**
     * A primitive int, so status is always written, as 0 when unset; the boxed sizes drop when
     * null.
     */
    public int status;
    public String statusText;
    public String httpVersion;
    public List<HarHeader> headers;
    public HarContent content;
    public String redirectURL;
    public Long headersSize;
    public Long bodySize;
}
