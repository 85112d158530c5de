package com.eviware.soapui.model.mock;

import com.eviware.soapui.ready.virt.VirtAssertionResult;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.util.Collections;
import java.util.List;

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

    /**
     * AbstractMockResult returns 0 here, meaning no status of its own.
     */
    int getStatusCode();

    /**
     * AbstractMockResult does nothing here.
     */
    void finish();

    /**
     * The outcomes of the virt's assertions on the request; none unless the virt checks its requests.
     */
    default List<VirtAssertionResult> getAssertionResults() {
        return Collections.emptyList();
    }
}
