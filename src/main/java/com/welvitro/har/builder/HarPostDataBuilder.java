package com.welvitro.har.builder;

import com.welvitro.har.model.HarParam;
import com.welvitro.har.model.HarPostData;

import java.util.ArrayList;

public class HarPostDataBuilder {
    private final HarPostData postData = new HarPostData();

    public HarPostDataBuilder withMimeType(String mimeType) {
        postData.mimeType = mimeType;
        return this;
    }

    /**
     * The list is made on the first call, so params stays null until a parameter is added;
     * parameters keep the order added.
     */
    public HarPostDataBuilder addParam(HarParam param) {
        if (postData.params == null) {
            postData.params = new ArrayList<>();
        }
        postData.params.add(param);
        return this;
    }

    public HarPostDataBuilder withText(String text) {
        postData.text = text;
        return this;
    }

    public HarPostData build() {
        return postData;
    }
}
