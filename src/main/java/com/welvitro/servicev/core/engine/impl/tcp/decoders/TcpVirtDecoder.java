package com.welvitro.servicev.core.engine.impl.tcp.decoders;

import com.welvitro.servicev.core.model.impl.tcp.TcpVirtMockService;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * Frames the byte stream of a TCP virtual service into messages, and frames messages that the
 * virtual service sends. Its parameters are saved as one string with the virtual service.
 */
public abstract class TcpVirtDecoder extends CumulativeProtocolDecoder {
    private final String name;
    protected final TcpVirtMockService tcpVirtMockService;

    protected TcpVirtDecoder(String name, TcpVirtMockService tcpVirtMockService) {
        this.name = name;
        this.tcpVirtMockService = tcpVirtMockService;
    }

    public String getName() {
        return name;
    }

    /**
     * The bytes to send for a message; by default the message itself.
     */
    public byte[] encodeMessage(byte[] source) {
        return source;
    }

    /**
     * Must round-trip with parseParamsFromString, since the saved string is parsed back into a new
     * decoder.
     */
    public abstract String getParamsAsString();

    public abstract void parseParamsFromString(String params);

    /**
     * Passes all buffered bytes on as one message.
     */
    protected boolean forwardSegment(IoBuffer in, ProtocolDecoderOutput out) {
        // Empties the buffer, so the cumulative decoder keeps nothing for the next read.
        byte[] data = new byte[in.remaining()];
        in.get(data);
        out.write(IoBuffer.wrap(data));
        return true;
    }
}
