package com.welvitro.har.builder;

import com.welvitro.har.model.HarContent;

public class HarContentBuilder {
    private final HarContent content = new HarContent();

    /**
     * Text and size are set separately; neither is derived from the other.
     */
    public HarContentBuilder withText(String text) {
        content.text = text;
        return this;
    }

    public HarContentBuilder withMimeType(String mimeType) {
        content.mimeType = mimeType;
        return this;
    }

    public HarContentBuilder withSize(long size) {
        content.size = size;
        return this;
    }

    public HarContent build() {
        return content;
    }
}
