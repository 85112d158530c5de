package com.eviware.soapui.model.propertyexpansion.resolvers;

import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;

/**
 * Gives the value of a ${name} expansion, or null when it knows no such name.
 */
public interface PropertyResolver {

    /**
     * Null means the name is unknown, not that its value is null.
     */
    Object resolveProperty(PropertyExpansionContext context, String name);
}
