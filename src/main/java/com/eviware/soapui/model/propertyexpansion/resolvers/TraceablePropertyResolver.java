package com.eviware.soapui.model.propertyexpansion.resolvers;

import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.testsuite.TestProperty;

/**
 * A resolver that also tells which property its last value came from.
 */
public interface TraceablePropertyResolver extends PropertyResolver {

    String resolveProperty(PropertyExpansionContext context, String name, boolean globalOverride);

    /**
     * The property of the last resolveProperty call, or null when it found none.
     */
    TestProperty getResolvedProperty();

    /**
     * Callers that go through PropertyResolver always resolve with globalOverride set to false.
     */
    default Object resolveProperty(PropertyExpansionContext context, String name) {
        return resolveProperty(context, name, false);
    }
}
