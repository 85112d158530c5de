package com.welvitro.ready.contentfilter;

import com.google.common.base.Function;

/**
 * Finds the parts of a text that an expression selects and replaces them.
 */
public interface ContentFilter {

    String getExpression();

    /**
     * Each part the expression selects is replaced by what valueProvider returns for it.
     */
    String replaceStringContent(String inputContent, Function<String, String> valueProvider);

    /**
     * Every selected part gets the same replacement.
     */
    String replaceStringContent(String inputContent, String replacement);
}
