package com.welvitro.servicev.core.model.impl.tcp;

import com.eviware.soapui.impl.rest.panels.mock.AbstractMockResultMessageExchange;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.util.BaseResponse;

import org.apache.commons.codec.binary.Hex;

/**
 * A TCP request and its response as an exchange; the contents are shown as hex.
 */
public class TcpMockMessageExchange extends AbstractMockResultMessageExchange<TcpMockResult> {

    public TcpMockMessageExchange(TcpMockResult mockResult) {
        super(mockResult);
    }

    /**
     * Lowercase hex with two characters per byte, so bytes 0x0A and 0xFF give "0aff". Null data
     * gives null.
     */
    @Override
    public String getRequestContent() {
        return getRawRequestData() == null ? null : Hex.encodeHexString(getRawRequestData());
    }

    @Override
    public String getResponseContent() {
        return getRawResponseData() == null ? null : Hex.encodeHexString(getRawResponseData());
    }

    @Override
    public byte[] getRawRequestData() {
        return getMockResult().getMockRequest().getBinaryData();
    }

    /**
     * Null when no response answered the request.
     */
    @Override
    public byte[] getRawResponseData() {
        return getMockResult().getMockResponse() == null ? null : getMockResult().getMockResponse().getBinaryData();
    }

    @Override
    public Response getResponse() {
        // Marked as an octet stream, but the content is the hex text rather than the raw bytes.
        return new BaseResponse(null, getResponseContent(), "application/octet-stream");
    }
}
