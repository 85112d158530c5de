package com.welvitro.servicev.core.model.impl.tcp;

import com.welvitro.servicev.core.model.VirtRequest;

/**
 * The bytes of one framed request to a TCP virtual service.
 */
public class TcpVirtRequest implements VirtRequest {
    private final byte[] binaryData;

    public TcpVirtRequest(byte[] binaryData) {
        this.binaryData = binaryData;
    }

    public byte[] getBinaryData() {
        return binaryData;
    }
}
