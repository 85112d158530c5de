package com.eviware.soapui.model.mock;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.support.types.StringToStringsMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A request received by a mock service.
 */
public interface MockRequest {

    HttpServletRequest getHttpRequest();

    HttpServletResponse getHttpResponse();

    StringToStringsMap getRequestHeaders();

    String getRequestContent();

    String getPath();

    String getProtocol();

    RestRequestInterface.HttpMethod getMethod();

    String getQueryString();

    /**
     * The context of the mock run this request arrived in, shared with that run's scripts.
     */
    MockRunContext getContext();
}
