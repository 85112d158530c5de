package com.welvitro.har.builder;

import com.welvitro.har.model.HarContent;
import com.welvitro.har.model.HarHeader;
import com.welvitro.har.model.HarResponse;

import java.util.List;

public class HarResponseBuilder {
    private final HarResponse response = new HarResponse();

    public HarResponseBuilder withContent(HarContent content) {
        response.content = content;
        return this;
    }

    public HarResponseBuilder withStatus(int status) {
        response.status = status;
        return this;
    }

    public HarResponseBuilder withStatusText(String statusText) {
        response.statusText = statusText;
        return this;
    }

    public HarResponseBuilder withHeaders(List<HarHeader> headers) {
        response.headers = headers;
        return this;
    }

    public HarResponseBuilder withHttpVersion(String httpVersion) {
        response.httpVersion = httpVersion;
        return this;
    }

    /**
     * Boxed so that the size can stay null; bodySize below is a primitive.
     */
    public HarResponseBuilder withHeadersSize(Long headersSize) {
        response.headersSize = headersSize;
        return this;
    }

    public HarResponseBuilder withBodySize(long bodySize) {
        response.bodySize = bodySize;
        return this;
    }

    public HarResponseBuilder withRedirectURL(String redirectURL) {
        response.redirectURL = redirectURL;
        return this;
    }

    /**
     * Unlike the request builder, this leaves an unset headersSize as it is.
     */
    public HarResponse build() {
        return response;
    }
}
