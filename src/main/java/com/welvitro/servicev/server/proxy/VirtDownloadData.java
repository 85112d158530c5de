package com.welvitro.servicev.server.proxy;

import java.io.InputStream;

/**
 * The project content of a deployed virt as a virt server sends it, and whether the virt starts
 * once it is opened.
 */
public class VirtDownloadData {
    /**
     * This class only holds the stream. It never reads or closes it.
     */
    private final InputStream stream;
    private final boolean autoStart;

    public VirtDownloadData(InputStream stream, boolean autoStart) {
        this.stream = stream;
        this.autoStart = autoStart;
    }

    public InputStream getStream() {
        return stream;
    }

    public boolean isAutoStart() {
        return autoStart;
    }
}
