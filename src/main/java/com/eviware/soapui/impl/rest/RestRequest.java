package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.RestRequestConfig;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.support.http.HttpRequestInterface;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

/**
 * A request of a REST method.
 */
public class RestRequest extends AbstractHttpRequest<RestRequestConfig> implements Request, HttpRequestInterface<RestRequestConfig> {
    public static final String ICON_NAME = "/rest_request.png";

    public RestRequest(RestMethod method, RestRequestConfig config) {
        super(config, method, ICON_NAME);
    }

    public RestMethod getRestMethod() {
        return (RestMethod) getParent();
    }

    public RestMethod getOperation() {
        return getRestMethod();
    }

    /**
     * Told when the parameters of the request's method are added or removed.
     */
    public void addTestPropertyListener(TestPropertyListener listener) {
        getRestMethod().addTestPropertyListener(listener);
    }

    public void removeTestPropertyListener(TestPropertyListener listener) {
        getRestMethod().removeTestPropertyListener(listener);
    }

    public RestResource getResource() {
        return getRestMethod().getResource();
    }

    public RestRequestInterface.HttpMethod getMethod() {
        return getRestMethod().getMethod();
    }

    /**
     * The parameters that the request is sent with: its method's.
     */
    public RestParamsPropertyHolder getParams() {
        return getRestMethod().getParams();
    }

    /**
     * The parts of the request's message: none, its parameters go into its URL and headers.
     */
    public MessagePart[] getRequestParts() {
        return new MessagePart[0];
    }

    public String getMediaType() {
        return getConfig().getMediaType();
    }

    public void setMediaType(String mediaType) {
        getConfig().setMediaType(mediaType);
    }
}
