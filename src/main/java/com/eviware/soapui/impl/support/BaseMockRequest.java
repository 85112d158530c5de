package com.eviware.soapui.impl.support;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockRunContext;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.io.IOException;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;

/**
 * An HTTP request received by a mock service; the body is read once, when first asked for.
 */
public class BaseMockRequest implements MockRequest {
    private final HttpServletRequest request;
    private final HttpServletResponse response;
    private final WsdlMockRunContext context;
    /**
     * The time this object was built, in milliseconds since the epoch.
     */
    private final long timestamp = System.currentTimeMillis();
    /**
     * A header sent several times keeps every value, in the order the server gives them.
     */
    private final StringToStringsMap requestHeaders = new StringToStringsMap();
    private final String method;
    private final String path;
    private final String protocol;
    private final String queryString;
    private String requestContent;

    /**
     * The request line and headers are kept at once: the server reuses its request object when the
     * exchange is over, and listeners may read this request later.
     */
    public BaseMockRequest(HttpServletRequest request, HttpServletResponse response, WsdlMockRunContext context) {
        this.request = request;
        this.response = response;
        this.context = context;
        method = request.getMethod();
        // Without path info from the servlet, the full request URI is used as the path.
        path = request.getPathInfo() != null ? request.getPathInfo() : request.getRequestURI();
        protocol = request.getProtocol();
        queryString = request.getQueryString();
        for (String name : Collections.list(request.getHeaderNames())) {
            for (String value : Collections.list(request.getHeaders(name))) {
                requestHeaders.add(name, value);
            }
        }
        // The body is read here, during the exchange, because the input stream can be read only
        // once and not after the exchange is over.
        getRequestContent();
    }

    @Override
    public HttpServletRequest getHttpRequest() {
        return request;
    }

    @Override
    public HttpServletResponse getHttpResponse() {
        return response;
    }

    @Override
    public StringToStringsMap getRequestHeaders() {
        return requestHeaders;
    }

    @Override
    public String getRequestContent() {
        // The body is cached after the first call. A failed read caches "", so later calls return
        // "" and never retry.
        if (requestContent == null) {
            try {
                String encoding = request.getCharacterEncoding();
                // Uses the charset the request declares, else UTF-8.
                requestContent = IOUtils.toString(request.getInputStream(), encoding == null ? "UTF-8" : encoding);
            } catch (IOException e) {
                requestContent = "";
            }
        }
        return requestContent;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getProtocol() {
        return protocol;
    }

    @Override
    public RestRequestInterface.HttpMethod getMethod() {
        // "get" becomes "GET". A method name not in HttpMethod makes valueOf throw
        // IllegalArgumentException.
        return RestRequestInterface.HttpMethod.valueOf(method.toUpperCase());
    }

    @Override
    public String getQueryString() {
        return queryString;
    }

    @Override
    public MockRunContext getContext() {
        return context;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
