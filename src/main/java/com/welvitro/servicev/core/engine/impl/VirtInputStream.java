package com.welvitro.servicev.core.engine.impl;

import java.io.IOException;

import org.eclipse.jetty.server.HttpChannelState;
import org.eclipse.jetty.server.HttpInput;

/**
 * The request body of a virt connection, read no faster than its bandwidth (bytes per second;
 * 0 is unlimited).
 */
public class VirtInputStream extends HttpInput {
    private final Throttle throttle;

    public VirtInputStream(HttpChannelState state, int bandwidth) {
        super(state);
        throttle = new Throttle(bandwidth);
    }

    public void setBandwidth(int bandwidth) {
        throttle.setBandwidth(bandwidth);
    }

    public void restart() {
        throttle.restart();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int read = super.read(b, off, len);
        // The wait comes after the bytes are read and before they are returned; counting uses the
        // bytes actually read.
        throttle.pass(read);
        return read;
    }
}
