package com.eviware.soapui.model.propertyexpansion;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.MockRunContext;
import com.eviware.soapui.model.propertyexpansion.resolvers.ModelItemPropertyResolver;
import com.eviware.soapui.model.propertyexpansion.resolvers.PropertyResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces the ${name} expansions in a text: a name is looked up in the run context when one is
 * given (a model item is taken as a context of its own), then in the system properties; an
 * expansion that finds nothing is left as it is. An expander asks its resolvers in turn, the
 * default one first when it has it.
 */
public class PropertyExpander {
    /**
     * Matches ${name} where the name has at least one character and runs up to the first closing
     * brace, so ${} is never replaced and a name cannot hold a brace; "a${x}b${y}" yields the
     * names x and y.
     */
    private static final Pattern EXPANSION = Pattern.compile("\\$\\{([^}]+)}");
    /**
     * A single instance shared by every caller, so a resolver added to it affects all of them.
     */
    private static final PropertyExpander defaultExpander = new PropertyExpander(true);

    private final List<PropertyResolver> resolvers = new ArrayList<>();

    public PropertyExpander(boolean addDefaultResolvers) {
        if (addDefaultResolvers) {
            // The default resolver is the same lookup that expandProperties uses, and it is always
            // asked before any resolver added later.
            resolvers.add(PropertyExpander::lookUp);
        }
    }

    public static PropertyExpander getDefaultExpander() {
        return defaultExpander;
    }

    public void addResolver(PropertyResolver resolver) {
        resolvers.add(resolver);
    }

    public String expand(PropertyExpansionContext context, String content) {
        return expand(content, name -> {
            for (PropertyResolver resolver : resolvers) {
                Object value = resolver.resolveProperty(context, name);
                // The first non-null value wins, and the later resolvers are not asked.
                if (value != null) {
                    return value;
                }
            }
            return null;
        });
    }

    public static String expandProperties(Object contextOrModelItem, String content) {
        // A model item gets a new, empty context, so its lookup falls through to the model item's
        // properties and then to system properties.
        Object context = contextOrModelItem instanceof ModelItem ? new DefaultPropertyExpansionContext((ModelItem) contextOrModelItem)
                : contextOrModelItem;
        return expand(content, name -> lookUp(context, name));
    }

    private static Object lookUp(Object contextOrModelItem, String name) {
        // A MockRunContext is asked first; a context of neither kind can only find system
        // properties.
        Object value = contextOrModelItem instanceof MockRunContext ? ((MockRunContext) contextOrModelItem).getProperty(name)
                : contextOrModelItem instanceof PropertyExpansionContext ? ((PropertyExpansionContext) contextOrModelItem).getProperty(name) : null;
        if (value == null && contextOrModelItem instanceof PropertyExpansionContext) {
            // Model item properties are tried only for expansion contexts, and only after the
            // context's own values.
            value = new ModelItemPropertyResolver().resolveProperty((PropertyExpansionContext) contextOrModelItem, name);
        }
        // System properties come last, so a context value with the same name hides them.
        return value == null ? System.getProperty(name) : value;
    }

    private static String expand(String content, Function<String, Object> lookUp) {
        // Null, and any text without "${", comes back as the same object without the pattern being
        // run.
        if (content == null || !content.contains("${")) {
            return content;
        }
        Matcher matcher = EXPANSION.matcher(content);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            Object value = lookUp.apply(matcher.group(1));
            // quoteReplacement keeps any "$" or "\" in a value literal, and an unresolved
            // expansion is written back whole: with x=1 and y unknown, "a${x}b${y}" becomes
            // "a1b${y}". Replaced values are not expanded again.
            matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? matcher.group() : value.toString()));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
