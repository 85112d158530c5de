package com.welvitro.servicev.core.model.impl.tcp;

import com.eviware.soapui.config.CustomResponseConfig;
import com.eviware.soapui.ready.virt.mock.CustomMockResponse;
import com.google.common.hash.Hashing;
import com.welvitro.ready.core.Logging;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.StringUtils;

/**
 * The bytes that a TCP operation answers, kept as a hex string property.
 */
public class TcpMockResponse extends CustomMockResponse implements TcpDataHolder {
    private static final String RESPONSE_DATA_PROPERTY = "responseData";
    public static final String ICON_NAME = "/tcp_response.png";

    private byte[] data;
    private String hash;

    public TcpMockResponse(CustomResponseConfig config, TcpMockOperation operation) {
        super(config, operation, ICON_NAME);
        // A missing or empty property leaves both the data and the hash null.
        String hexString = getPropertyValue(RESPONSE_DATA_PROPERTY);
        if (StringUtils.isNotEmpty(hexString)) {
            try {
                data = Hex.decodeHex(hexString.toCharArray());
                hash = Hashing.murmur3_32().hashBytes(data).toString();
            } catch (DecoderException e) {
                Logging.logError(e);
            }
        }
    }

    @Override
    public byte[] getBinaryData() {
        return data;
    }

    /**
     * The array is kept, not copied. Changing it afterwards leaves the hash and the stored
     * property showing the old bytes.
     */
    @Override
    public void setBinaryData(byte[] data) {
        // The hash is the murmur3 32-bit hash of the bytes, as Guava's hex string.
        this.hash = Hashing.murmur3_32().hashBytes(data).toString();
        this.data = data;
        setPropertyValue(RESPONSE_DATA_PROPERTY, Hex.encodeHexString(data));
    }

    public String getHash() {
        return hash;
    }
}
