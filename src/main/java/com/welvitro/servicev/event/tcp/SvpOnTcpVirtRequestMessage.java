package com.welvitro.servicev.event.tcp;

import com.welvitro.servicev.core.engine.impl.tcp.TcpVirtRunner;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtRequest;
import com.welvitro.servicev.event.SvpOnRequestMessage;

/**
 * The request message of TCP virts, with the runner and the request typed for TCP.
 */
public class SvpOnTcpVirtRequestMessage extends SvpOnRequestMessage<TcpVirtRunner, TcpVirtRequest> {

    public SvpOnTcpVirtRequestMessage(TcpVirtRunner virtRunner, TcpVirtRequest request) {
        super(virtRunner, request);
    }
}
