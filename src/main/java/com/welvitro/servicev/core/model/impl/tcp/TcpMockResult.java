package com.welvitro.servicev.core.model.impl.tcp;

import com.eviware.soapui.model.mock.AbstractMockResult;
import com.eviware.soapui.model.mock.MockOperation;

/**
 * A TCP request and the response that answered it.
 */
public class TcpMockResult extends AbstractMockResult<TcpMockRequest, TcpMockResponse> {

    public TcpMockResult(TcpMockRequest mockRequest, TcpMockResponse mockResponse, long timestamp, long timeTaken) {
        super(mockRequest, mockResponse, timestamp, timeTaken);
    }

    /**
     * The operation comes from the response, so a result with no response has no operation.
     */
    @Override
    public MockOperation getMockOperation() {
        return getMockResponse() == null ? null : getMockResponse().getMockOperation();
    }
}
