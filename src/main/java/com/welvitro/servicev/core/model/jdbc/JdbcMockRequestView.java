package com.welvitro.servicev.core.model.jdbc;

/**
 * A statement that a client ran on a JDBC virtual service, as the request inspector shows it.
 */
public interface JdbcMockRequestView {

    String getSql();

    String getCatalog();

    String getSchema();
}
