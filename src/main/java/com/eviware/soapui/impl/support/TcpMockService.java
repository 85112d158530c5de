package com.eviware.soapui.impl.support;

/**
 * A mock service that listens on a TCP port.
 */
public interface TcpMockService {

    int getPort();

    void setPort(int port);
}
