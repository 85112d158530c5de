package com.eviware.soapui.ready.virt.constraints;

/**
 * A client connection of a virtual service whose bandwidth can be limited.
 */
public interface VirtConnection {

    /**
     * Upstream comes first, then downstream; swapping them limits the wrong direction.
     */
    void setBandwidth(int upStreamBandwidth, int downStreamBandwidth);
}
