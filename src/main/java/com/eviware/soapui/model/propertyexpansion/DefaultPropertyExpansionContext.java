package com.eviware.soapui.model.propertyexpansion;

import com.eviware.soapui.model.ModelItem;

import java.util.HashMap;
import java.util.Map;

/**
 * A context of its own values for the expansions of a model item.
 */
public class DefaultPropertyExpansionContext implements PropertyExpansionContext {
    /**
     * Starts empty for each context, so values set here are seen only through this context.
     */
    private final Map<String, Object> properties = new HashMap<>();
    private final ModelItem modelItem;

    public DefaultPropertyExpansionContext(ModelItem modelItem) {
        this.modelItem = modelItem;
    }

    @Override
    public Object getProperty(String name) {
        return properties.get(name);
    }

    @Override
    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    @Override
    public boolean hasProperty(String name) {
        // True also for a name set to null, even though getProperty then returns null just as for
        // a missing name.
        return properties.containsKey(name);
    }

    @Override
    public String expand(String content) {
        // The lookup tries this context's own values first, then the model item's properties, then
        // system properties.
        return PropertyExpander.expandProperties(this, content);
    }

    @Override
    public ModelItem getModelItem() {
        return modelItem;
    }
}
