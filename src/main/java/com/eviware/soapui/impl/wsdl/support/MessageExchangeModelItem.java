package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessageExchange;

/**
 * A message exchange shown as an item of its own, below the item that made it.
 */
public class MessageExchangeModelItem implements ModelItem {
    private final MessageExchange messageExchange;
    private final ModelItem parent;

    public MessageExchangeModelItem(MessageExchange messageExchange, ModelItem parent) {
        this.messageExchange = messageExchange;
        this.parent = parent;
    }

    public MessageExchange getMessageExchange() {
        return messageExchange;
    }

    public String getId() {
        return String.valueOf(System.identityHashCode(messageExchange));
    }

    public String getName() {
        return messageExchange.getEndpoint();
    }

    public String getDescription() {
        return null;
    }

    public ModelItem getParent() {
        return parent;
    }
}
