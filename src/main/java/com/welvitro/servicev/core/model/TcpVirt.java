package com.welvitro.servicev.core.model;

import com.welvitro.servicev.core.engine.VirtRunner;

/**
 * A virtual service that answers on a TCP port.
 */
public interface TcpVirt<VirtRunnerType extends VirtRunner, Req extends VirtRequest> extends Virt<VirtRunnerType, Req> {

    int getPort();

    void setPort(int port);

    int getDefaultStartingPort();
}
