/*
 * Builds content filters by type and compares two strings after each filter has blanked the parts
 * it selects, so texts that differ only there count as equal.
 */
package com.welvitro.ready.contentfilter;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

public class ContentFilters {
    public static ContentFilter createFilter(ContentFilterType type, String expression) {
        // A null type makes the enum switch throw NullPointerException before any case is reached.
        switch (type) {
            case XPATH:
                return new XPathContentFilter(expression);
            case JSONPATH:
                return new JsonPathContentFilter(expression);
            case REGEXP:
                return new RegexpContentFilter(expression);
        }

        // Reached only for a type that has no case above.
        throw new IllegalArgumentException("Unsupported type: " + type);
    }

    /**
     * Two null strings are equal, and null never equals a non-null string. The filters run in the
     * collection's iteration order.
     */
    public static boolean stringsEqual(String firstString, String secondString, Collection<ContentFilter> filters) {
        String str1 = processString(firstString, filters);
        String str2 = processString(secondString, filters);
        return StringUtils.equals(str1, str2);
    }

    private static String processString(String originalString, Collection<ContentFilter> filters) {
        if (originalString == null) {
            return null;
        }

        String result = originalString;
        for (ContentFilter filter : filters) {
            // Each filter works on the previous filter's output, replacing what it selects with an
            // empty string.
            result = filter.replaceStringContent(result, "");
        }
        return result;
    }
}
