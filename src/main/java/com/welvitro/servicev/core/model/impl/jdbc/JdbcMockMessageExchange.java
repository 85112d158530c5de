package com.welvitro.servicev.core.model.impl.jdbc;

import com.eviware.soapui.impl.rest.panels.mock.AbstractMockResultMessageExchange;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.util.BaseResponse;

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
        // When no response was chosen, the content is null rather than an exception.
        return getMockResult().getMockResponse() == null ? null : getMockResult().getMockResponse().getResponseContent();
    }

    @Override
    public Response getResponse() {
        // Content type is XML because result sets are written as XML.
        return new BaseResponse(null, getResponseContent(), "application/xml");
    }
}
