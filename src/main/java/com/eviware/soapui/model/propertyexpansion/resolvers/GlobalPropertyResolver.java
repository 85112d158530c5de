package com.eviware.soapui.model.propertyexpansion.resolvers;

import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.TestProperty;

/**
 * Resolves "#Global#name", or a plain name, to a global property.
 */
public class GlobalPropertyResolver implements TraceablePropertyResolver {
    private static final String GLOBAL_PREFIX = "#Global#";
    private TestProperty resolvedProperty;

    public String resolveProperty(PropertyExpansionContext context, String name, boolean globalOverride) {
        // The prefix is optional, so "#Global#name" and "name" find the same global.
        String propertyName = name.startsWith(GLOBAL_PREFIX) ? name.substring(GLOBAL_PREFIX.length()) : name;
        // Kept for getResolvedProperty and replaced by every call, including with null when
        // nothing is found.
        resolvedProperty = HolderProperty.find(PropertyExpansionUtils.getGlobalProperties(), propertyName);
        return resolvedProperty == null ? null : resolvedProperty.getValue();
    }

    public TestProperty getResolvedProperty() {
        return resolvedProperty;
    }
}
