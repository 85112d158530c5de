package com.welvitro.servicev.core.model.jdbc;

import com.welvitro.servicev.core.model.impl.SerializableMockResultFacade;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockResult;

/**
 * A snapshot of a JDBC result: the statement's SQL and the result set that answered it.
 */
public class JdbcMockResultFacade extends SerializableMockResultFacade {

    protected JdbcMockResultFacade() {
    }

    /**
     * The response content is null when no response answered the statement.
     */
    public JdbcMockResultFacade(JdbcMockResult mockResult) {
        super(mockResult, mockResult.getMockRequest().getSql(),
                mockResult.getMockResponse() == null ? null : mockResult.getMockResponse().getResponseContent());
    }
}
