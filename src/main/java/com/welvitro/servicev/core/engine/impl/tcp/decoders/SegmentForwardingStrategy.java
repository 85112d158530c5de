package com.welvitro.servicev.core.engine.impl.tcp.decoders;

import com.welvitro.servicev.core.model.impl.tcp.TcpVirtMockService;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * No framing: each received segment is one message.
 */
public class SegmentForwardingStrategy extends TcpVirtDecoder {
    /**
     * Also the factory's name, which TcpDelimitersRegistry matches exactly, so changing it stops
     * saved services from finding their factory.
     */
    public static final String NAME = "Segment Forwarding";

    public SegmentForwardingStrategy(TcpVirtMockService tcpVirtMockService) {
        super(NAME, tcpVirtMockService);
    }

    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) {
        return forwardSegment(in, out);
    }

    @Override
    public String getParamsAsString() {
        // There are no parameters, so parsing ignores the saved string.
        return "";
    }

    @Override
    public void parseParamsFromString(String params) {
    }
}
