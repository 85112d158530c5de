package com.welvitro.servicev.jdbc.driver;

/**
 * What a JDBC virtual service matches a statement by: its SQL text and the catalog and schema of
 * the connection that runs it.
 */
public class StatementKey {
    private final String sql;
    private final String catalog;
    private final String schema;

    /**
     * The arguments go in the order SQL, catalog, schema, unlike the wire order of catalog,
     * schema, SQL.
     */
    public StatementKey(String sql, String catalog, String schema) {
        this.sql = sql;
        this.catalog = catalog;
        this.schema = schema;
    }

    public String getSql() {
        return sql;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getSchema() {
        return schema;
    }
}
