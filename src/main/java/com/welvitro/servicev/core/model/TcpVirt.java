package com.welvitro.servicev.core.model;

import com.welvitro.servicev.core.engine.impl.tcp.TcpVirtRunner;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtRequest;

/**
 * A virtual service that answers on a TCP port.
 */
public interface TcpVirt extends Virt<TcpVirtRunner, TcpVirtRequest> {

    /**
     * Port on which the virt accepts TCP connections.
     */
    int getPort();

    void setPort(int port);

    int getDefaultStartingPort();
}
