package com.welvitro.servicev.core.model.impl.tcp;

import com.welvitro.servicev.core.model.impl.SerializableMockResultFacade;

import org.apache.commons.codec.binary.Hex;

/**
 * A snapshot of a TCP result: the bytes of the request and of the response, as hex.
 */
public class TcpMockResultFacade extends SerializableMockResultFacade {

    protected TcpMockResultFacade() {
    }

    /**
     * Null bytes give null hex, and a result with no response gives null response content.
     */
    public TcpMockResultFacade(TcpMockResult mockResult) {
        super(mockResult, hexOf(mockResult.getMockRequest().getBinaryData()),
                mockResult.getMockResponse() == null ? null : hexOf(mockResult.getMockResponse().getBinaryData()));
    }

    private static String hexOf(byte[] data) {
        return data == null ? null : Hex.encodeHexString(data);
    }
}
