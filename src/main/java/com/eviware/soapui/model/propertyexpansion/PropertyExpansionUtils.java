package com.eviware.soapui.model.propertyexpansion;

import com.eviware.soapui.model.TestPropertyHolder;

/**
 * The property holders that expansions look in.
 */
public class PropertyExpansionUtils {
    private static final TestPropertyHolder globalProperties = new TestPropertyHolder() {
    };

    public static TestPropertyHolder getGlobalProperties() {
        return globalProperties;
    }
}
