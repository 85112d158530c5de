/*
 * Runs a TCP virtual service through the shared runner base class and keeps the client connection
 * acceptor so that it can be shut down when the runner stops.
 */
package com.welvitro.servicev.core.engine.impl.tcp;

import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.servicev.core.engine.impl.AbstractVirtRunner;
import com.welvitro.servicev.core.engine.impl.tcp.handlers.TcpClientToVirtConnectionAcceptor;
import com.welvitro.servicev.core.model.impl.tcp.TcpMockMessageExchange;

public class TcpVirtRunner extends AbstractVirtRunner<TcpVirtualService, TcpMockMessageExchange> {

    private final TcpClientToVirtConnectionAcceptor connectionAcceptor;

    public TcpVirtRunner(TcpVirtualService virtualService, TcpClientToVirtConnectionAcceptor connectionAcceptor, ReadyApiEventBus eventBus) {
        super(virtualService, eventBus);
        this.connectionAcceptor = connectionAcceptor;
    }

    @Override
    public void onStop() {
        // The base stop logic runs first, and the acceptor is shut down only after it.
        super.onStop();
        connectionAcceptor.shutdown();
    }

}
