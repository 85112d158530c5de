package com.welvitro.servicev.event;

import com.eviware.soapui.model.iface.MessageExchange;
import com.welvitro.servicev.core.engine.VirtRunner;

import java.util.List;

/**
 * A message about a completed exchange of a running virtual service, which its runner logs.
 */
public interface VirtTransactionMessage {

    VirtRunner getVirtRunner();

    /**
     * The exchanges of one completed transaction; the HTTP and TCP messages give exactly one each.
     */
    List<MessageExchange> getTransaction();
}
