package com.welvitro.servicev.event.tcp;

import com.eviware.soapui.model.iface.MessageExchange;
import com.welvitro.ready.core.event.ReadyApiMessage;
import com.welvitro.servicev.core.engine.impl.tcp.TcpVirtRunner;
import com.welvitro.servicev.core.model.impl.tcp.TcpMockMessageExchange;
import com.welvitro.servicev.core.model.impl.tcp.TcpMockResult;
import com.welvitro.servicev.event.VirtTransactionMessage;

import java.util.Collections;
import java.util.List;

/**
 * Posted when a TCP virtual service has answered or relayed a request.
 */
public class SvpOnTcpVirtResponseMessage implements ReadyApiMessage, VirtTransactionMessage {
    private final TcpVirtRunner virtRunner;
    private final TcpMockResult mockResult;

    public SvpOnTcpVirtResponseMessage(TcpVirtRunner virtRunner, TcpMockResult mockResult) {
        this.virtRunner = virtRunner;
        this.mockResult = mockResult;
    }

    public TcpVirtRunner getVirtRunner() {
        return virtRunner;
    }

    public TcpMockResult getMockResult() {
        return mockResult;
    }

    @Override
    public List<MessageExchange> getTransaction() {
        // A new exchange wraps the mock result on each call; the list holds only that exchange and
        // cannot be changed.
        return Collections.singletonList(new TcpMockMessageExchange(mockResult));
    }
}
