package com.welvitro.servicev.core.model.impl.jdbc;

import com.eviware.soapui.config.CustomResponseConfig;
import com.eviware.soapui.ready.virt.mock.CustomMockResponse;

/**
 * The result set that a JDBC operation answers, written as XML: one Row element per row, whose
 * child elements are the columns, for example
 * &lt;ResultSet&gt;&lt;Row&gt;&lt;ID&gt;1&lt;/ID&gt;&lt;NAME&gt;Ann&lt;/NAME&gt;&lt;/Row&gt;&lt;/ResultSet&gt;.
 */
public class JdbcMockResponse extends CustomMockResponse implements JdbcMockResponseView {
    /**
     * Icon resource path, also handed to the base response.
     */
    public static final String ICON_NAME = "/jdbc_response.png";
    /**
     * The result set XML lives in this property of the response config, not in a field.
     */
    private static final String RESPONSE_CONTENT_PROPERTY = "ResponseContent";

    public JdbcMockResponse(CustomResponseConfig config, JdbcMockOperation operation) {
        super(config, operation, ICON_NAME);
    }

    public String getResponseContent() {
        return getPropertyValue(RESPONSE_CONTENT_PROPERTY);
    }

    public void setResponseContent(String responseContent) {
        setPropertyValue(RESPONSE_CONTENT_PROPERTY, responseContent);
    }
}
