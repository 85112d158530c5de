/*
 * Reads the value at an XPath in XML text, passes it to the provider, and writes the provider's
 * result back at that path; text that does not look like XML comes back unchanged.
 */
package com.welvitro.ready.contentfilter;

import com.google.common.base.Function;
import com.welvitro.ready.util.BasicXmlUtils;

public class XPathContentFilter implements ContentFilter {
    private String xPathExpression;

    public XPathContentFilter(String xPathExpression) {
        this.xPathExpression = xPathExpression;
    }

    @Override
    public String getExpression() {
        return xPathExpression;
    }

    @Override
    public String replaceStringContent(String inputContent, Function<String, String> replacementProvider) {
        if (!BasicXmlUtils.seemsToBeXml(inputContent)) {
            return inputContent;
        }

        String originalValue = BasicXmlUtils.getXPathValue(inputContent, xPathExpression);
        return BasicXmlUtils.setXPathContent(inputContent, xPathExpression, replacementProvider.apply(originalValue));
    }

    @Override
    public String replaceStringContent(String inputContent, String replacement) {
        return replaceStringContent(inputContent, new FixedValueProvider(replacement));
    }
}
