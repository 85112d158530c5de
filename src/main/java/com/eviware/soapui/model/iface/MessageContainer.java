package com.eviware.soapui.model.iface;

import com.eviware.soapui.model.ModelItem;

/**
 * Something that holds exchanged messages of a model item.
 */
public interface MessageContainer {

    /**
     * The point in time of the exchange; MessageExchange adds its duration through getTimeTaken.
     */
    long getTimestamp();

    ModelItem getModelItem();
}
