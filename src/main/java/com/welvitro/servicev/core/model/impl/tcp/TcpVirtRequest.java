package com.welvitro.servicev.core.model.impl.tcp;

import com.welvitro.servicev.core.model.VirtRequest;

/**
 * The bytes of one framed request to a TCP virtual service.
 */
public class TcpVirtRequest implements VirtRequest, TcpDataHolder {
    /**
     * Held as given. setBinaryData replaces the array, and TcpMockRequest reads it on each call.
     */
    private byte[] binaryData;

    public TcpVirtRequest(byte[] binaryData) {
        this.binaryData = binaryData;
    }

    public byte[] getBinaryData() {
        return binaryData;
    }

    public void setBinaryData(byte[] binaryData) {
        this.binaryData = binaryData;
    }
}
