package com.eviware.soapui.model.util;

import com.eviware.soapui.model.ModelItem;

import java.util.List;

/**
 * The names of a list of model items, to choose one of them by name.
 */
public class ModelItemNames<T extends ModelItem> {
    protected final List<T> items;

    public ModelItemNames(List<T> items) {
        this.items = items;
    }

    public String[] getNames() {
        String[] names = new String[items.size()];
        // Position i holds the name of item i; an empty list gives an empty array.
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getName();
        }
        return names;
    }
}
