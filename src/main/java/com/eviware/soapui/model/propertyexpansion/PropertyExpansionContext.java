package com.eviware.soapui.model.propertyexpansion;

import com.eviware.soapui.model.ModelItem;

/**
 * The values that ${name} expansions are looked up in.
 */
public interface PropertyExpansionContext {

    Object getProperty(String name);

    void setProperty(String name, Object value);

    boolean hasProperty(String name);

    String expand(String content);

    /**
     * The item whose surroundings resolvers search; when it is null, the resolvers shown find
     * nothing.
     */
    ModelItem getModelItem();
}
