/*
 * Rewrites the value at a JSONPath inside JSON text with whatever the provider returns for the
 * value found there; text that does not look like JSON comes back unchanged.
 */
package com.welvitro.ready.contentfilter;

import com.eviware.soapui.support.JsonPathFacade;
import com.eviware.soapui.support.JsonUtil;
import com.google.common.base.Function;

public class JsonPathContentFilter implements ContentFilter {
    private String jsonPathExpression;

    public JsonPathContentFilter(String jsonPathExpression) {
        this.jsonPathExpression = jsonPathExpression;
    }

    @Override
    public String getExpression() {
        return jsonPathExpression;
    }

    @Override
    public String replaceStringContent(String inputContent, Function<String, String> valueProvider) {
        if (!JsonUtil.seemsToBeJson(inputContent)) {
            return inputContent;
        }

        JsonPathFacade jsonWrapper = new JsonPathFacade(inputContent);
        // String.valueOf turns a missing value into the text "null", so the provider never
        // receives null.
        String valueToReplace = String.valueOf(jsonWrapper.readStringValue(jsonPathExpression));
        jsonWrapper.writeValue(jsonPathExpression, valueProvider.apply(valueToReplace));

        // The result is the JSON as the facade holds it after the write.
        return jsonWrapper.getCurrentJson();
    }

    @Override
    public String replaceStringContent(String inputContent, String replacement) {
        return replaceStringContent(inputContent, new FixedValueProvider(replacement));
    }

}
