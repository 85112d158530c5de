package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.ModelItem;

/**
 * A named property with a text value.
 */
public interface TestProperty {

    String getName();

    String getValue();

    /**
     * For HolderProperty this writes through, changing the holder's own value.
     */
    void setValue(String value);

    /**
     * The item that holds the property; null for properties of no model item, such as globals.
     */
    default ModelItem getModelItem() {
        return null;
    }
}
