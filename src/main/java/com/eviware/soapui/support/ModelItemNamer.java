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
        // Numbering starts at 1 even when the bare prefix is free. With "Request 1" taken, the
        // result is "Request 2".
        int index = 1;
        while (!isUnique(prefix + " " + index, items)) {
            index++;
        }
        return prefix + " " + index;
    }

    /**
     * When a name gets a number: only when the name is taken already.
     */
    public enum NumberSuffixStrategy {
        SUFFIX_WHEN_CONFLICT_FOUND
    }

    /**
     * The name itself when no item has it, else the name followed by the first number that makes
     * it unique.
     */
    public static String createName(String name, List<? extends ModelItem> items, NumberSuffixStrategy strategy) {
        // The taken name becomes the prefix, so a clash on "Request" gives "Request 1", or a
        // higher number when that is taken too.
        return isUnique(name, items) ? name : createName(name, items);
    }

    /**
     * The name, made unique among the children of the parent.
     */
    public static String getUniqueName(String name, ModelItem parent) {
        return createName(name, parent.getChildren(), NumberSuffixStrategy.SUFFIX_WHEN_CONFLICT_FOUND);
    }

    public static boolean isUnique(String name, List<? extends ModelItem> items) {
        for (ModelItem item : items) {
            // Case matters, and an item with a null name never clashes.
            if (name.equals(item.getName())) {
                return false;
            }
        }
        return true;
    }
}
