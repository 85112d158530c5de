package com.welvitro.servicev.core.model.impl.jdbc;

import com.eviware.soapui.model.mock.AbstractMockResult;
import com.welvitro.servicev.core.model.VirtResponse;

/**
 * A statement and the response that answered it.
 */
public class JdbcMockResult extends AbstractMockResult<JdbcMockRequest, JdbcMockResponse> implements VirtResponse {

    public JdbcMockResult(JdbcMockRequest mockRequest, JdbcMockResponse mockResponse, long timestamp, long timeTaken) {
        super(mockRequest, mockResponse, timestamp, timeTaken);
    }

    @Override
    public JdbcMockOperation getMockOperation() {
        // The operation comes from the response, so a result without a response cannot give one.
        return (JdbcMockOperation) getMockResponse().getMockOperation();
    }
}
