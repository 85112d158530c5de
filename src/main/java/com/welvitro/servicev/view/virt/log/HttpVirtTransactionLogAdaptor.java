package com.welvitro.servicev.view.virt.log;

import com.eviware.soapui.model.iface.MessageExchange;

/**
 * The logged HTTP exchanges of a SOAP or REST virt.
 */
public class HttpVirtTransactionLogAdaptor extends VirtTransactionLogAdaptor<MessageExchange> {

    @Override
    protected String describe(MessageExchange message) {
        // The endpoint comes first, then the time taken. A 12 ms exchange reads "<endpoint> (12
        // ms)".
        return message.getEndpoint() + " (" + message.getTimeTaken() + " ms)";
    }
}
