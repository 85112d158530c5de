package com.eviware.soapui.impl.actions;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.SoapUIException;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Makes a REST service from an address: the service of its host, a resource of its path and a
 * method, with the address's query parameters, and a request sent to the host.
 */
public class RestServiceBuilder {

    public RestRequest createRestService(WsdlProject project, String uri, RestRequestInterface.HttpMethod httpMethod) throws SoapUIException {
        URI address;
        try {
            address = new URI(uri.trim().contains("://") ? uri.trim() : "http://" + uri.trim());
        } catch (Exception e) {
            throw new SoapUIException("Not a valid address: " + uri, e);
        }
        if (address.getHost() == null) {
            throw new SoapUIException("Not a valid address: " + uri);
        }
        RestService service = project.addNewRestService(address.getHost());
        String path = address.getRawPath() == null || address.getRawPath().isEmpty() ? "/" : address.getRawPath();
        String[] segments = path.split("/");
        String name = segments.length == 0 ? path : segments[segments.length - 1];
        RestMethod method = service.addNewResource(name.isEmpty() ? path : name, path)
                .addNewMethod(name.isEmpty() ? httpMethod.name() : name, httpMethod.name());
        if (address.getRawQuery() != null) {
            for (String pair : address.getRawQuery().split("&")) {
                String[] nameAndValue = pair.split("=", 2);
                RestParamProperty parameter = method.addProperty(URLDecoder.decode(nameAndValue[0], StandardCharsets.UTF_8));
                parameter.setStyle(RestParamsPropertyHolder.ParameterStyle.QUERY);
                parameter.setValue(nameAndValue.length > 1 ? URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        RestRequest request = method.addNewRequest("Request 1");
        request.setEndpoint(address.getScheme() + "://" + address.getRawAuthority());
        return request;
    }
}
