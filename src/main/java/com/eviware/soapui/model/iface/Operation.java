package com.eviware.soapui.model.iface;

import com.eviware.soapui.model.ModelItem;

/**
 * An operation of an API interface.
 */
public interface Operation extends ModelItem {

    /**
     * A sample request of the operation, with the optional parts when asked; null where the
     * operation has no definition to build one from.
     */
    default String createRequest(boolean buildOptional) {
        // An operation that keeps this default offers no sample request, whatever buildOptional
        // says.
        return null;
    }
}
