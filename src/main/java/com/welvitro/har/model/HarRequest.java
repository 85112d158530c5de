package com.welvitro.har.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * The request of an entry. (HTTP Archive 1.2)
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HarRequest {
    public String method;
    public String url;
    public String httpVersion;
    public List<HarHeader> headers;
    public List<HarQueryParam> queryString;
    public HarPostData postData;
    /**
     * Boxed, unlike the primitive sizes elsewhere, so null leaves headersSize and bodySize out of
     * the JSON.
     */
    public Long headersSize;
    public Long bodySize;
}
