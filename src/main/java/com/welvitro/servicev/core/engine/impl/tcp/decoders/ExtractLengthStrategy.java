/*
 * Splits a TCP byte stream into messages whose payload length is stored as a signed integer inside
 * a header. readAs sets the width of the length field, and readFromPosition sets its place,
 * counted from the message start. The payload begins at dataOffset. The three values are set
 * through the setters or parsed from the "TYPE:read position:data offset" string that
 * getParamsAsString produces.
 */
package com.welvitro.servicev.core.engine.impl.tcp.decoders;

import com.eviware.soapui.support.StringUtils;
import com.welvitro.ready.core.Logging;
import com.welvitro.servicev.core.engine.impl.tcp.decoders.factories.ExtractLengthStrategyFactory;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtMockService;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class ExtractLengthStrategy extends TcpVirtDecoder {
    // params format: Type : Read position : Data offset


    private int readFromPosition;
    private int dataOffset;
    /**
     * Width of the length field. Its byte count, together with readFromPosition, sets how much
     * header must be buffered before the length can be read.
     */
    private ExtractLengthStrategyFactory.PrimitiveType readAs = ExtractLengthStrategyFactory.PrimitiveType.SIGNED_8_BIT;

    public ExtractLengthStrategy(TcpVirtMockService tcpVirtMockService) {
        super("Extract Length", tcpVirtMockService);
    }

    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
        // Both the length field and every byte before dataOffset must be readable. Otherwise
        // nothing is consumed and false is returned.
        if (in.remaining() >= readFromPosition + readAs.getNumberOfBytes() && in.remaining()>=dataOffset){
            int size = -1;
            int initialPosition = in.position();
            in.position(initialPosition + readFromPosition);
            // A type not handled by this switch leaves size at -1 and takes the negative-length
            // path.
            switch (readAs) {
                case SIGNED_8_BIT:
                    size = in.get();
                    break;
                case SIGNED_16_BIT:
                    size = in.getShort();
                    break;
                case SIGNED_32_BIT:
                    size = in.getInt();
                    break;
            }
            if (size < 0) {
                Logging.getErrorLog().error("Negative data length read by " + getName() + " decoder");
                // Moving to the limit drops every byte currently readable in this buffer.
                in.position(in.limit());
                return false;
            }
            // size counts the payload only. With SIGNED_16_BIT, read position 2, offset 4, and
            // bytes 00 05 at offsets 2–3 read as 5, five bytes starting at offset 4 are written.
            in.position(initialPosition+dataOffset);
            if (in.remaining()>=size){
                byte[] dataFragment = new byte[size];
                in.get(dataFragment, 0, size);
                out.write(IoBuffer.wrap(dataFragment));
                return true;
            }
            // keep the header in the buffer until the whole message has arrived
            in.position(initialPosition);
        }
        return false;
    }

    public int getReadFromPosition() {
        return readFromPosition;
    }

    public void setReadFromPosition(int pos){
        this.readFromPosition = pos;
    }

    public int getDataOffset() {
        return dataOffset;
    }

    public void setDataOffset(int dataOffset) {
        this.dataOffset = dataOffset;
    }

    public ExtractLengthStrategyFactory.PrimitiveType getReadAs() {
        return readAs;
    }

    public void setReadAs(ExtractLengthStrategyFactory.PrimitiveType newType){
        this.readAs = newType;
    }

    @Override
    public String getParamsAsString() {
        return new StringBuilder(readAs.name()).append(":").append(Integer.toString(readFromPosition)).append(":").append(Integer.toString(dataOffset)).toString();
    }

    @Override
    public void parseParamsFromString(String params) {
        if (StringUtils.hasContent(params)){
            String[] arr = params.split(":");
            if (arr.length!=3){
                Logging.getErrorLog().error("Can't parse params from config for " + getName() + " decoder");
            } else {
                // valueOf throws IllegalArgumentException for an unknown type name, and
                // non-numeric positions become 0. A string without exactly three parts only logs
                // an error and keeps the current values.
                readAs = ExtractLengthStrategyFactory.PrimitiveType.valueOf(arr[0]);
                readFromPosition = NumberUtils.toInt(arr[1], 0);
                dataOffset = NumberUtils.toInt(arr[2], 0);
            }

        }
    }
}
