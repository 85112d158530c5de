package com.welvitro.servicev.core.model.impl.tcp;

import com.welvitro.servicev.core.model.VirtResponse;

/**
 * The bytes of one response of a TCP virtual service.
 */
public class TcpVirtResponse implements VirtResponse {
    /**
     * Held as given and never replaced.
     */
    private final byte[] binaryData;

    public TcpVirtResponse(byte[] binaryData) {
        this.binaryData = binaryData;
    }

    public byte[] getBinaryData() {
        return binaryData;
    }
}
