package com.welvitro.har.builder;

import com.welvitro.har.model.HarHeader;
import com.welvitro.har.model.HarPostData;
import com.welvitro.har.model.HarQueryParam;
import com.welvitro.har.model.HarRequest;

import java.util.ArrayList;
import java.util.List;

public class HarRequestBuilder {
    private final HarRequest request = new HarRequest();

    public HarRequestBuilder withHttpVersion(String httpVersion) {
        request.httpVersion = httpVersion;
        return this;
    }

    public HarRequestBuilder withPostData(HarPostData postData) {
        request.postData = postData;
        return this;
    }

    public HarRequestBuilder withMethod(String method) {
        request.method = method;
        return this;
    }

    public HarRequestBuilder withUrl(String url) {
        request.url = url;
        return this;
    }

    public HarRequestBuilder withHeaders(List<HarHeader> headers) {
        request.headers = headers;
        return this;
    }

    /**
     * The query string "a=1&b=2" as its parameters.
     */
    public HarRequestBuilder withQueryString(String queryString) {
        // Always replaces the list, so a null or empty query string leaves an empty list, never
        // null.
        request.queryString = new ArrayList<>();
        if (queryString != null && !queryString.isEmpty()) {
            // "a=1&b" gives a=1 and b with an empty value; "a=b=c" gives a with the value "b=c";
            // nothing is URL-decoded.
            for (String pair : queryString.split("&")) {
                HarQueryParam param = new HarQueryParam();
                int equals = pair.indexOf('=');
                param.name = equals < 0 ? pair : pair.substring(0, equals);
                param.value = equals < 0 ? "" : pair.substring(equals + 1);
                request.queryString.add(param);
            }
        }
        return this;
    }

    public HarRequestBuilder withBodySize(Long bodySize) {
        request.bodySize = bodySize;
        return this;
    }

    public HarRequest build() {
        // -1 marks the header size as unknown; it is set only when nothing set it before.
        if (request.headersSize == null) {
            request.headersSize = -1L;
        }
        return request;
    }
}
