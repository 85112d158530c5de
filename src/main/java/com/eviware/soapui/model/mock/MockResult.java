package com.eviware.soapui.model.mock;

import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * What a mock service answered to one request.
 */
public interface MockResult<Req, Resp extends GenericMockResponse> {

    Req getMockRequest();

    Resp getMockResponse();

    MockOperation getMockOperation();

    long getTimestamp();

    long getTimeTaken();

    StringToStringsMap getResponseHeaders();

    int getStatusCode();

    void finish();
}
