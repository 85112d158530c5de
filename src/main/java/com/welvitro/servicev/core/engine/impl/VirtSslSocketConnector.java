package com.welvitro.servicev.core.engine.impl;

import com.eviware.soapui.ready.virt.constraints.VirtConstraints;

import org.eclipse.jetty.http.HttpVersion;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.util.ssl.SslContextFactory;

/**
 * The HTTPS connector of a virt's port; its key store is set by the engine.
 */
public class VirtSslSocketConnector extends ServerConnector {

    public VirtSslSocketConnector(Server server, String virtName, int port, VirtConstraints constraints) {
        // TLS is decrypted first and then passed as HTTP/1.1 to the virt factory; the new
        // SslContextFactory has no key store until one is set.
        super(server, new SslConnectionFactory(new SslContextFactory.Server(), HttpVersion.HTTP_1_1.asString()),
                new VirtHttpConnectionFactory(constraints));
        setName(virtName);
        setPort(port);
    }
}
