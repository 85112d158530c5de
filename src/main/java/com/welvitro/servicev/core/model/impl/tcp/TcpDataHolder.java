package com.welvitro.servicev.core.model.impl.tcp;

/**
 * Something that holds bytes of a TCP exchange: a request, a response or a delimiter.
 */
public interface TcpDataHolder {

    /**
     * Null when the holder has no bytes.
     */
    byte[] getBinaryData();

    void setBinaryData(byte[] data);
}
