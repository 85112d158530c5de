package com.welvitro.servicev.core.model.impl.jdbc;

/**
 * The result set that a JDBC operation answers, as the response inspector shows and edits it.
 */
public interface JdbcMockResponseView {

    String getResponseContent();

    /**
     * Writes the whole result set XML, replacing what was there before.
     */
    void setResponseContent(String responseContent);
}
