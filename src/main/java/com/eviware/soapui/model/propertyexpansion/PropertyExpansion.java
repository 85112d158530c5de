package com.eviware.soapui.model.propertyexpansion;

import com.eviware.soapui.model.ModelItem;

/**
 * A ${...} expansion found in a setting (a bean property) of an object of a model item.
 */
public class PropertyExpansion {
    private final ModelItem modelItem;
    private final Object container;
    private final String propertyName;
    private final String expansion;

    /**
     * The expansion is the whole matched text, braces included, for example "${#Project#name}";
     * propertyName is the bean property of the container it was found in.
     */
    public PropertyExpansion(ModelItem modelItem, Object container, String propertyName, String expansion) {
        this.modelItem = modelItem;
        this.container = container;
        this.propertyName = propertyName;
        this.expansion = expansion;
    }

    public ModelItem getModelItem() {
        return modelItem;
    }

    public Object getContainer() {
        return container;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getExpansion() {
        return expansion;
    }
}
