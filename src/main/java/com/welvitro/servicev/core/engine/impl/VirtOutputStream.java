package com.welvitro.servicev.core.engine.impl;

import java.io.IOException;

import org.eclipse.jetty.server.HttpChannel;
import org.eclipse.jetty.server.HttpOutput;

/**
 * The response body of a virt connection, written no faster than its bandwidth (bytes per second;
 * 0 is unlimited).
 */
public class VirtOutputStream extends HttpOutput {
    private final Throttle throttle;

    public VirtOutputStream(HttpChannel channel, int bandwidth) {
        super(channel);
        throttle = new Throttle(bandwidth);
    }

    public void setBandwidth(int bandwidth) {
        throttle.setBandwidth(bandwidth);
    }

    public void restart() {
        throttle.restart();
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // The wait comes before any byte is written and counts the full length requested.
        throttle.pass(len);
        super.write(b, off, len);
    }
}
