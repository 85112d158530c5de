/*
 * Splits an incoming TCP byte stream into messages at each occurrence of a configured byte
 * pattern, and appends that pattern when encoding an outgoing message. The pattern is set either
 * as a hex string through parseParamsFromString or as raw bytes through setBinaryData. doDecode
 * copies the readable bytes once, searches the copy with the nested KMPMatch, and consumes the
 * real buffer one delimited fragment at a time.
 */
package com.welvitro.servicev.core.engine.impl.tcp.decoders;

import com.welvitro.ready.core.Logging;
import com.welvitro.servicev.core.model.impl.tcp.TcpDataHolder;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtMockService;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class ByteSequenceStrategy extends TcpVirtDecoder implements TcpDataHolder {
    /**
     * Delimiter bytes. When null or empty, doDecode hands the buffer to forwardSegment and
     * encodeMessage returns a copy of the source bytes.
     */
    private byte[] pattern;

    public ByteSequenceStrategy(TcpVirtMockService tcpVirtMockService) {
        super("Char/Byte sequence", tcpVirtMockService);
    }

    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
        if (ArrayUtils.isEmpty(pattern)){
            return forwardSegment(in, out);
        } else {
            // get advances the buffer, so its position is restored at once and fragments are then
            // consumed from the original start.
            int positionBackup = in.position();
            int offset = 0;
            byte[] fullDataFragment = new byte[in.remaining()];
            in.get(fullDataFragment);
            in.position(positionBackup);
            // No complete delimiter has arrived yet, so nothing is consumed and false is returned.
            int occuranceIndex = KMPMatch.indexOf(fullDataFragment, pattern, offset);
            if (occuranceIndex==-1){
                return false;
            }
            // With pattern 0D 0A and bytes "AB\r\nC\r\nD", matches at 2 and 5 write "AB" and "C".
            // offset ends at 7, and "D" stays unread in the buffer.
            while (occuranceIndex!=-1){
                // occuranceIndex and offset are indices into fullDataFragment, which starts at
                // positionBackup, so positionBackup is added when the buffer position is set.
                byte[] dataFragment = new byte[occuranceIndex - offset];
                in.get(dataFragment, 0, occuranceIndex - offset);
                offset = occuranceIndex+pattern.length;
                in.position(positionBackup + offset);
                out.write(IoBuffer.wrap(dataFragment));
                occuranceIndex =    KMPMatch.indexOf(fullDataFragment, pattern, offset);
            }
        }
        return true;
    }

    @Override
    public byte[] encodeMessage(byte[] source) {
        return ArrayUtils.addAll(source, pattern);
    }

    @Override
    public String getParamsAsString() {
        if (ArrayUtils.isNotEmpty(pattern)){
            return Hex.encodeHexString(pattern);
        }
        return "";
    }

    @Override
    public void parseParamsFromString(String params) {
        try {
            if (StringUtils.isNotEmpty(params)){
                // decodeHex throws DecoderException on an odd length or a non-hex character. The
                // error is logged and the old pattern is kept, as it also is for empty params.
                pattern = Hex.decodeHex(params.toCharArray());
            }
        } catch (DecoderException e) {
            Logging.logError(e);
        }
    }

    private static class KMPMatch {
        /**
         * Finds the first occurrence of the pattern in the text.
         */
        private static int indexOf(byte[] data, byte[] pattern, int offset){
            if (ArrayUtils.isEmpty(pattern))
                return -1;
            int[] failure = computeFailure(pattern);
            int j = 0;
            if (data.length == 0) return -1;

            // Matching restarts from state 0 at offset. The returned index counts from the start
            // of data, not from offset.
            for (int i = offset; i < data.length; i++) {
                while (j > 0 && pattern[j] != data[i]) {
                    j = failure[j - 1];
                }
                if (pattern[j] == data[i]) { j++; }
                if (j == pattern.length) {
                    return i - pattern.length + 1;
                }
            }
            return -1;
        }

        /**
         * Computes the failure function using a boot-strapping process,
         * where the pattern is matched against itself.
         */
        private static int[] computeFailure(byte[] pattern){
            // failure[i] is the length of the longest proper prefix of pattern[0..i] that is also
            // its suffix. For ABAB it is [0, 0, 1, 2], so after a mismatch at j the search resumes
            // at failure[j-1] without rereading data.
            int[] failure = new int[pattern.length];

            int j = 0;
            for (int i = 1; i < pattern.length; i++) {
                while (j > 0 && pattern[j] != pattern[i]) {
                    j = failure[j - 1];
                }
                if (pattern[j] == pattern[i]) {
                    j++;
                }
                failure[i] = j;
            }

            return failure;
        }
    }


    @Override
    public byte[] getBinaryData() {
        return pattern;
    }

    @Override
    public void setBinaryData(byte[] data) {
        this.pattern = data;
    }
}
