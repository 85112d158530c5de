package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessageExchange;

/**
 * A model item that shows one message exchange.
 */
public interface MessageExchangeModelItem extends ModelItem {

    /**
     * The exchange that this item shows.
     */
    MessageExchange getMessageExchange();
}
