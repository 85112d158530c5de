package com.welvitro.har.builder;

import com.welvitro.har.model.HarParam;

/**
 * Sets only the name, content type and file name of one parameter.
 */
public class HarParamsBuilder {
    private final HarParam param = new HarParam();

    public HarParamsBuilder withName(String name) {
        param.name = name;
        return this;
    }

    public HarParamsBuilder withContentType(String contentType) {
        param.contentType = contentType;
        return this;
    }

    public HarParamsBuilder withFileName(String fileName) {
        param.fileName = fileName;
        return this;
    }

    public HarParam build() {
        return param;
    }
}
