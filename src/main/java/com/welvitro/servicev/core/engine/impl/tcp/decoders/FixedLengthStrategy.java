package com.welvitro.servicev.core.engine.impl.tcp.decoders;

import com.welvitro.servicev.core.model.impl.tcp.TcpVirtMockService;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * Every message has the same number of bytes; with a length of 0 or less segments are passed on
 * as they come.
 */
public class FixedLengthStrategy extends TcpVirtDecoder {
    private int messageLength;

    public FixedLengthStrategy(TcpVirtMockService tcpVirtMockService) {
        super("Fixed Length", tcpVirtMockService);
    }

    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) {
        // A length of 0 or less turns framing off, and so does a parameter that failed to parse.
        if (messageLength <= 0) {
            return forwardSegment(in, out);
        }
        // Returning false keeps the partial bytes buffered until more arrive. Returning true makes
        // the cumulative decoder call again while bytes remain: with length 4 and 10 bytes
        // buffered, two messages go out and 2 bytes wait.
        if (in.remaining() < messageLength) {
            return false;
        }
        byte[] data = new byte[messageLength];
        in.get(data);
        out.write(IoBuffer.wrap(data));
        return true;
    }

    public int getMessageLength() {
        return messageLength;
    }

    public void setMessageLength(int messageLength) {
        this.messageLength = messageLength;
    }

    @Override
    public String getParamsAsString() {
        return String.valueOf(messageLength);
    }

    @Override
    public void parseParamsFromString(String params) {
        // Empty or non-numeric text gives 0, which means segment forwarding.
        messageLength = NumberUtils.toInt(params, 0);
    }
}
