package com.welvitro.servicev.event.tcp;

import com.welvitro.servicev.core.engine.impl.tcp.TcpVirtRunner;
import com.welvitro.servicev.event.SvpOnVirtStartMessage;

/**
 * The start message of TCP virts, typed with their runner.
 */
public class SvpOnTcpVirtStartMessage extends SvpOnVirtStartMessage<TcpVirtRunner> {

    public SvpOnTcpVirtStartMessage(TcpVirtRunner virtRunner) {
        super(virtRunner);
    }
}
