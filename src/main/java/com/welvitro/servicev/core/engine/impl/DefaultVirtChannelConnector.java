package com.welvitro.servicev.core.engine.impl;

import com.eviware.soapui.ready.virt.constraints.VirtConstraints;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

/**
 * The plain HTTP connector of a virt's port, whose connections keep to the virt's bandwidth.
 */
public class DefaultVirtChannelConnector extends ServerConnector {

    public DefaultVirtChannelConnector(Server server, String virtName, int port, VirtConstraints constraints) {
        // The bandwidth is read from the constraints each time the factory makes a connection.
        super(server, new VirtHttpConnectionFactory(constraints));
        setName(virtName);
        setPort(port);
    }
}
