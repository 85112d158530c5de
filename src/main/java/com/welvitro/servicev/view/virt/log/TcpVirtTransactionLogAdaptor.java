package com.welvitro.servicev.view.virt.log;

import com.eviware.soapui.model.iface.MessageContainer;
import com.eviware.soapui.model.iface.MessageExchange;
import org.apache.commons.lang3.StringUtils;

/**
 * The logged messages of a TCP virt.
 */
public class TcpVirtTransactionLogAdaptor extends VirtTransactionLogAdaptor<MessageContainer> {

    @Override
    protected String describe(MessageContainer message) {
        // Only exchanges have a response, and everything else gets "". The text is cut to 80
        // characters, so 100 characters become the first 77 plus "...".
        return message instanceof MessageExchange ? StringUtils.abbreviate(((MessageExchange) message).getResponseContent(), 80) : "";
    }
}
