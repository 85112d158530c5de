/*
 * Jetty HTTP connection whose channel uses custom input and output streams, kept in fields so
 * bandwidth limits can be applied to this connection. The streams are created when Jetty builds
 * the channel, start with a bandwidth of 0, and have restart called on them whenever a request
 * completes. The connection also passes itself to the channel as its transport.
 */
package com.welvitro.servicev.core.engine.impl;

import com.eviware.soapui.ready.virt.constraints.VirtConnection;

import org.eclipse.jetty.http.HttpCompliance;
import org.eclipse.jetty.io.EndPoint;
import org.eclipse.jetty.server.Connector;
import org.eclipse.jetty.server.HttpChannelOverHttp;
import org.eclipse.jetty.server.HttpChannelState;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnection;
import org.eclipse.jetty.server.HttpInput;
import org.eclipse.jetty.server.HttpOutput;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class creates a custom implementation for the jetty HttpConnection in order to add a controlled delay and
 * network bandwidth limitation between input and output.
 */

public class DefaultVirtConnection extends HttpConnection implements VirtConnection {

    private VirtInputStream virtInputStream;
    private VirtOutputStream virtOutputStream;

    private static final Logger logger = LoggerFactory.getLogger(DefaultVirtConnection.class);

    public DefaultVirtConnection(HttpConfiguration config, Connector connector, EndPoint endPoint, HttpCompliance compliance, boolean recursiveErrorComplianceEnabled) {
        super(config, connector, endPoint, compliance, recursiveErrorComplianceEnabled);
    }

    @Override
    protected HttpChannelOverHttp newHttpChannel() {
        return new HttpChannelOverHttp(this, getConnector(), getHttpConfiguration(), getEndPoint(), this) {
            @Override
            protected HttpInput newHttpInput(HttpChannelState state) {
                // The assignment keeps the stream the channel creates, so setBandwidth and
                // onCompleted can reach it later; 0 is the starting bandwidth.
                return (virtInputStream = new VirtInputStream(state, 0));
            }

            @Override
            protected HttpOutput newHttpOutput() {
                return (virtOutputStream = new VirtOutputStream(this, 0));
            }


        };
    }


    /**
     * Set the bandwidth for this connection.
     *
     * @param upStreamBandwidth   the upStream bandwidth
     * @param downStreamBandwidth the downStream bandwidth
     */
    public void setBandwidth(int upStreamBandwidth, int downStreamBandwidth) {
        // The upstream limit goes to the input stream, which carries request data, and the
        // downstream limit to the output stream, which carries response data.
        if (virtOutputStream != null)
            virtInputStream.setBandwidth(upStreamBandwidth);
        if (virtOutputStream != null)
            virtOutputStream.setBandwidth(downStreamBandwidth);

    }

    public void onCompleted() {
        // Jetty's own completion handling runs first, then both streams are restarted for the next
        // exchange on this connection.
        super.onCompleted();
        virtInputStream.restart();
        virtOutputStream.restart();
    }
}
