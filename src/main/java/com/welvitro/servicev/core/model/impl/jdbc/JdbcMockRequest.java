package com.welvitro.servicev.core.model.impl.jdbc;

import com.eviware.soapui.model.mock.MockRunContext;
import com.welvitro.servicev.core.model.VirtRequest;
import com.welvitro.servicev.core.model.jdbc.JdbcMockRequestView;
import com.welvitro.servicev.jdbc.driver.StatementKey;

/**
 * A statement that a client ran on a JDBC virtual service.
 */
public class JdbcMockRequest implements VirtRequest, JdbcMockRequestView {
    /**
     * The key holds the statement's SQL, catalog and schema, and operations are matched on it.
     */
    private final StatementKey statementKey;
    private final MockRunContext context;

    public JdbcMockRequest(StatementKey statementKey, MockRunContext context) {
        this.statementKey = statementKey;
        this.context = context;
    }

    public StatementKey getStatementKey() {
        return statementKey;
    }

    /**
     * These three getters read the key, so the key must not be null.
     */
    public String getSql() {
        return statementKey.getSql();
    }

    public String getCatalog() {
        return statementKey.getCatalog();
    }

    public String getSchema() {
        return statementKey.getSchema();
    }

    public MockRunContext getContext() {
        return context;
    }
}
