package com.welvitro.servicev.core.engine.impl;

import com.eviware.soapui.ready.virt.constraints.VirtConstraints;

import org.eclipse.jetty.io.Connection;
import org.eclipse.jetty.io.EndPoint;
import org.eclipse.jetty.server.Connector;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;

/**
 * Makes the connections of a virt connector: HTTP connections with the bandwidth of the virt's
 * constraints.
 */
class VirtHttpConnectionFactory extends HttpConnectionFactory {
    private final VirtConstraints constraints;

    VirtHttpConnectionFactory(VirtConstraints constraints) {
        super(newConfiguration());
        this.constraints = constraints;
    }

    private static HttpConfiguration newConfiguration() {
        HttpConfiguration configuration = new HttpConfiguration();
        // Responses do not carry Jetty's version in the Server header.
        configuration.setSendServerVersion(false);
        return configuration;
    }

    @Override
    public Connection newConnection(Connector connector, EndPoint endPoint) {
        DefaultVirtConnection connection = new DefaultVirtConnection(getHttpConfiguration(), connector, endPoint,
                getHttpCompliance(), isRecordHttpComplianceViolations());
        // The bandwidth is read from the constraints anew for each connection.
        connection.setBandwidth(constraints.getUpStreamBandwidth(), constraints.getDownStreamBandwidth());
        // configure gives the connection the factory's common settings before it is used.
        return configure(connection, connector, endPoint);
    }
}
