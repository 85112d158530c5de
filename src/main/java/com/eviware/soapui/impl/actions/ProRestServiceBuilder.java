package com.eviware.soapui.impl.actions;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.SoapUIException;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Makes REST services from requests that discovery saw, without asking the user: requests to one
 * host share its service, requests to one path share its resource, and requests of one HTTP method
 * there share its method.
 */
public class ProRestServiceBuilder extends RestServiceBuilder {

    public RestRequest createRestServiceHeadless(WsdlProject project, DiscoveredRequest discoveredRequest) throws SoapUIException {
        URI address = URI.create(discoveredRequest.getUrl());
        RestService service = null;
        for (Interface iface : project.getInterfaceList()) {
            if (iface instanceof RestService && iface.getName().equals(address.getHost())) {
                service = (RestService) iface;
            }
        }
        if (service == null) {
            RestRequest created = createRestService(project, discoveredRequest.getUrl(), RestRequestInterface.HttpMethod.valueOf(discoveredRequest.getMethod()));
            if (discoveredRequest.getContent() != null && !discoveredRequest.getContent().isEmpty()) {
                created.getConfig().setRequest(discoveredRequest.getContent());
                created.getConfig().setMediaType(discoveredRequest.getMediaType());
            }
            return created;
        }
        String path = address.getRawPath() == null || address.getRawPath().isEmpty() ? "/" : address.getRawPath();
        RestResource resource = service.getResourceList().stream().filter(r -> path.equals(r.getPath())).findFirst().orElse(null);
        if (resource == null) {
            String[] segments = path.split("/");
            resource = service.addNewResource(segments.length == 0 ? path : segments[segments.length - 1], path);
        }
        RestMethod method = resource.getRestMethodList().stream().filter(m -> m.getMethod() != null && discoveredRequest.getMethod().equals(m.getMethod().name())).findFirst()
                .orElse(null);
        if (method == null) {
            method = resource.addNewMethod(resource.getName(), discoveredRequest.getMethod());
        }
        if (address.getRawQuery() != null) {
            for (String pair : address.getRawQuery().split("&")) {
                String[] nameAndValue = pair.split("=", 2);
                String name = URLDecoder.decode(nameAndValue[0], StandardCharsets.UTF_8);
                RestParamProperty parameter = method.getParams().getProperty(name) == null ? method.addProperty(name) : method.getParams().getProperty(name);
                parameter.setStyle(RestParamsPropertyHolder.ParameterStyle.QUERY);
                parameter.setValue(nameAndValue.length > 1 ? URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        RestRequest request = method.addNewRequest(ModelItemNamer.createName("Request", method.getRequestList()));
        request.setEndpoint(address.getScheme() + "://" + address.getRawAuthority());
        if (discoveredRequest.getContent() != null && !discoveredRequest.getContent().isEmpty()) {
            request.getConfig().setRequest(discoveredRequest.getContent());
            request.getConfig().setMediaType(discoveredRequest.getMediaType());
        }
        return request;
    }
}
