package com.eviware.soapui.model.mock;

import com.eviware.soapui.impl.wsdl.mock.DispatchException;

/**
 * Runs a mock service and keeps its results.
 */
public interface MockRunner<Req, Resp extends GenericMockResponse> {

    void start() throws Exception;

    void stop();

    boolean isRunning();

    MockRunContext getMockContext();

    MockResult<Req, Resp> dispatchRequest(Req request, Resp response) throws DispatchException;

    /**
     * The number of kept results; getMockResultAt takes an index from 0 up to this count minus
     * one.
     */
    int getMockResultCount();

    MockResult getMockResultAt(int index);

    void setLogEnabled(boolean enabled);

    void clearResults();

    void setMaxResults(long max);

    void release();
}
