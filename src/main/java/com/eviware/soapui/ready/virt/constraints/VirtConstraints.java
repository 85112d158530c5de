package com.eviware.soapui.ready.virt.constraints;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.ready.virt.constraints.error.VirtError;

/**
 * The network behaviour of a virtual service, kept in the settings of its mock service: latency,
 * bandwidth and a simulated error window.
 */
public class VirtConstraints {
    /**
     * Keys in the mock service's settings; renaming one loses values saved under the old name.
     */
    public static final String LATENCY = "VirtConstraints.latency";
    public static final String MIN_APPLICATION_DELAY = "VirtConstraints.minApplicationDelay";
    public static final String UPSTREAM_BANDWIDTH = "VirtConstraints.upStreamBandwidth";
    public static final String DOWNSTREAM_BANDWIDTH = "VirtConstraints.downStreamBandwidth";

    private final Settings settings;

    public VirtConstraints(Settings settings) {
        this.settings = settings;
    }

    /**
     * An unset latency reads as 0.
     */
    public long getLatency() {
        return settings.getLong(LATENCY, 0);
    }

    public void setLatency(long latency) {
        settings.setLong(LATENCY, latency);
    }

    public long getMinApplicationDelay() {
        return settings.getLong(MIN_APPLICATION_DELAY, 0);
    }

    /**
     * Bytes per second from client to virtual service; 0 means unlimited.
     */
    public int getUpStreamBandwidth() {
        // Stored as a long and cast to int, so a value above 2147483647 wraps, e.g. 2147483648
        // reads as -2147483648.
        return (int) settings.getLong(UPSTREAM_BANDWIDTH, 0);
    }

    /**
     * Bytes per second from virtual service to client; 0 means unlimited.
     */
    public int getDownStreamBandwidth() {
        return (int) settings.getLong(DOWNSTREAM_BANDWIDTH, 0);
    }

    public VirtError getVirtError() {
        return new VirtError(settings);
    }
}
