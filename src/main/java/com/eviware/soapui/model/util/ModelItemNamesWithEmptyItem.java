package com.eviware.soapui.model.util;

import com.eviware.soapui.model.ModelItem;

import java.util.List;

/**
 * The names of a list of model items, with an empty choice first.
 */
public class ModelItemNamesWithEmptyItem<T extends ModelItem> extends ModelItemNames<T> {
    public ModelItemNamesWithEmptyItem(List<T> items) {
        super(items);
    }

    @Override
    public String[] getNames() {
        String[] names = super.getNames();
        String[] withEmpty = new String[names.length + 1];
        // Every name shifts by one, so position k names item k - 1; an empty list gives only the
        // empty choice.
        withEmpty[0] = "";
        System.arraycopy(names, 0, withEmpty, 1, names.length);
        return withEmpty;
    }
}
