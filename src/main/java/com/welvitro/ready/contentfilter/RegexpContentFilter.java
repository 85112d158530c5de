/*
 * Replaces every match of a regular expression with what the provider returns for the matched
 * text. The fixed-string overload with an empty replacement deletes the matches, for example
 * "\\d+" turns "id=42" into "id=".
 */
package com.welvitro.ready.contentfilter;

import com.google.common.base.Function;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexpContentFilter implements ContentFilter {
    private final String regexpExpression;

    public RegexpContentFilter(String regexpExpression) {
        this.regexpExpression = regexpExpression;
    }

    @Override
    public String getExpression() {
        return regexpExpression;
    }

    @Override
    public String replaceStringContent(String inputContent, Function<String, String> replacementProvider) {
        // The pattern is compiled on each call, so an invalid expression throws
        // PatternSyntaxException here rather than at construction.
        Pattern regexp = Pattern.compile(regexpExpression);

        Matcher matcher = regexp.matcher(inputContent);

        StringBuffer resultBuffer = new StringBuffer();
        while (matcher.find()) {
            String originalContent = inputContent.substring(matcher.start(), matcher.end());
            // appendReplacement reads $ and \ in the replacement as group references and escapes,
            // so provider output containing them is not inserted literally.
            matcher.appendReplacement(resultBuffer, replacementProvider.apply(originalContent));
        }

        matcher.appendTail(resultBuffer);
        // An empty result from empty input falls back to the original input.
        if (resultBuffer.length() > 0 || inputContent.length() > 0) {
            return resultBuffer.toString();
        }

        return inputContent;
    }

    @Override
    public String replaceStringContent(String inputContent, String replacement) {
        return replaceStringContent(inputContent, new FixedValueProvider(replacement));
    }

}
