package com.welvitro.servicev.core.model.impl.jdbc;

import com.eviware.soapui.impl.rest.panels.mock.AbstractMockResultMessageExchange;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.util.BaseResponse;

import java.nio.charset.StandardCharsets;

/**
 * A statement and the result set that answered it, as an exchange.
 */
public class JdbcMockMessageExchange extends AbstractMockResultMessageExchange<JdbcMockResult> {

    public JdbcMockMessageExchange(JdbcMockResult mockResult) {
        super(mockResult);
    }

    @Override
    public String getRequestContent() {
        return getMockResult().getMockRequest().getSql();
    }

    @Override
    public String getResponseContent() {
        return getMockResult().getMockResponse() == null ? null : getMockResult().getMockResponse().getResponseContent();
    }

    @Override
    public byte[] getRawRequestData() {
        return getRequestContent() == null ? null : getRequestContent().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public byte[] getRawResponseData() {
        return getResponseContent() == null ? null : getResponseContent().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public Response getResponse() {
        return new BaseResponse(null, getResponseContent(), "application/xml");
    }
}
