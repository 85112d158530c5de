package com.eviware.soapui.model.propertyexpansion;

import com.eviware.soapui.model.mock.MockRunContext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces the ${name} expansions in a text: a name is looked up in the run context when one is
 * given, then in the system properties; an expansion that finds nothing is left as it is.
 */
public class PropertyExpander {
    private static final Pattern EXPANSION = Pattern.compile("\\$\\{([^}]+)}");

    private PropertyExpander() {
    }

    public static String expandProperties(Object contextOrModelItem, String content) {
        if (content == null || !content.contains("${")) {
            return content;
        }
        Matcher matcher = EXPANSION.matcher(content);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            Object value = contextOrModelItem instanceof MockRunContext ? ((MockRunContext) contextOrModelItem).getProperty(name)
                    : contextOrModelItem instanceof PropertyExpansionContext ? ((PropertyExpansionContext) contextOrModelItem).getProperty(name) : null;
            if (value == null) {
                value = System.getProperty(name);
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? matcher.group() : value.toString()));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
