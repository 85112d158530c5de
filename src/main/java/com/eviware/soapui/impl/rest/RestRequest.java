package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.RestRequestConfig;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.support.http.HttpRequestInterface;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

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

    /**
     * The parameters that the request is sent with: those of its resource and of the resources
     * above it, then its method's; the nearer one stands for another of the same name.
     */
    public List<RestParamProperty> getSentParams() {
        Map<String, RestParamProperty> params = new LinkedHashMap<>();
        for (RestResource resource = getResource(); resource != null; resource = resource.getParentResource()) {
            resource.getParams().getPropertyList().forEach(param -> params.putIfAbsent(param.getName(), param));
        }
        getParams().getPropertyList().forEach(param -> params.put(param.getName(), param));
        return new ArrayList<>(params.values());
    }

    /**
     * The address that the request goes to: the endpoint, the service's base path and the
     * resource's full path with the values of the template parameters in place, then the query
     * parameters that have a value; expand gives each value as it is sent.
     */
    public String getUrl(String endpoint, UnaryOperator<String> expand) {
        String path = getResource().getFullPath();
        List<RestParamProperty> params = getSentParams();
        for (RestParamProperty param : params) {
            if (param.getStyle() == RestParamsPropertyHolder.ParameterStyle.TEMPLATE && param.getValue() != null) {
                path = path.replace("{" + param.getName() + "}",
                        URLEncoder.encode(expand.apply(param.getValue()), StandardCharsets.UTF_8).replace("+", "%20"));
            }
        }
        String base = endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint;
        StringBuilder url = new StringBuilder(path.isEmpty() || path.startsWith("/") ? base + path : base + "/" + path);
        for (RestParamProperty param : params) {
            if (param.getStyle() == RestParamsPropertyHolder.ParameterStyle.QUERY && param.getValue() != null) {
                url.append(url.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(param.getName(), StandardCharsets.UTF_8))
                        .append('=').append(URLEncoder.encode(expand.apply(param.getValue()), StandardCharsets.UTF_8));
            }
        }
        return url.toString();
    }

    public String getMediaType() {
        return getConfig().getMediaType();
    }

    public void setMediaType(String mediaType) {
        getConfig().setMediaType(mediaType);
    }
}
