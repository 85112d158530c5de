package com.eviware.soapui.model.propertyexpansion.resolvers;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.TestProperty;

/**
 * A property of a holder, read and written through the holder by name.
 */
class HolderProperty implements TestProperty {
    private final TestPropertyHolder holder;
    private final String name;

    HolderProperty(TestPropertyHolder holder, String name) {
        this.holder = holder;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads through the holder on every call, so the value follows later changes to the holder.
     */
    public String getValue() {
        return holder.getPropertyValue(name);
    }

    public void setValue(String value) {
        holder.setPropertyValue(name, value);
    }

    @Override
    public ModelItem getModelItem() {
        // Null for holders that are not model items, such as the global properties.
        return holder instanceof ModelItem ? (ModelItem) holder : null;
    }

    /**
     * The holder's property of that name, or null when it has none.
     */
    static TestProperty find(Object holder, String name) {
        // Names match exactly, case included. A null holder, or one that is not a
        // TestPropertyHolder, gives null.
        if (holder instanceof TestPropertyHolder) {
            for (String propertyName : ((TestPropertyHolder) holder).getPropertyNames()) {
                if (propertyName.equals(name)) {
                    return new HolderProperty((TestPropertyHolder) holder, name);
                }
            }
        }
        return null;
    }
}
