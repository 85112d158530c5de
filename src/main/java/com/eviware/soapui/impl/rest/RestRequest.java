package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.RestRequestConfig;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.model.iface.Request;

/**
 * A request of a REST method.
 */
public class RestRequest extends AbstractHttpRequest<RestRequestConfig> implements Request {
    public static final String ICON_NAME = "/rest_request.png";

    public RestRequest(RestMethod method, RestRequestConfig config) {
        super(config, method, ICON_NAME);
    }

    public RestMethod getRestMethod() {
        return (RestMethod) getParent();
    }

    public RestResource getResource() {
        return getRestMethod().getResource();
    }
}
