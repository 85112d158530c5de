package com.eviware.soapui.impl.wsdl.monitor.jettyproxy;

import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResult;

/**
 * Sends a request that a virtual service received on to the real service, and fills the result
 * with the real service's answer.
 */
public interface RequestRouter {

    /**
     * Fills mockResult with the real service's status, headers and body.
     */
    void routeMockRequest(MockRequest mockRequest, MockResult mockResult) throws Exception;

    void setRouteEndpoint(String routeEndpoint);

    void setVirtPath(String virtPath);
}
