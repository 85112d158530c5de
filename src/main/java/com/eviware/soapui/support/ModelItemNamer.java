package com.eviware.soapui.support;

import com.eviware.soapui.model.ModelItem;

import java.util.List;

/**
 * Names that do not clash with the names of other items.
 */
public class ModelItemNamer {

    /**
     * The prefix followed by the first number that makes it unique: "Request 1", "Request 2", ...
     */
    public static String createName(String prefix, List<? extends ModelItem> items) {
        int index = 1;
        while (!isUnique(prefix + " " + index, items)) {
            index++;
        }
        return prefix + " " + index;
    }

    public static boolean isUnique(String name, List<? extends ModelItem> items) {
        for (ModelItem item : items) {
            if (name.equals(item.getName())) {
                return false;
            }
        }
        return true;
    }
}
