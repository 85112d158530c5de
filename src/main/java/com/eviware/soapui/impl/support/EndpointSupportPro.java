package com.eviware.soapui.impl.support;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.model.environment.Endpoint;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.Service;

/**
 * The endpoints of requests in the project's environments.
 */
public class EndpointSupportPro {

    /**
     * The endpoint that the environment gives the request's API, or null when the environment or
     * its service for that API is missing.
     */
    public static Endpoint getRequestEndpoint(AbstractHttpRequest<?> request, String environmentName) {
        Environment environment = ((WsdlProjectPro) request.getProject()).getEnvironmentByName(environmentName);
        if (!(environment instanceof EnvironmentImpl)) {
            return null;
        }
        Service service = ((EnvironmentImpl) environment).getServiceByName(getInterfaceName(request));
        return service == null ? null : service.getEndpoint();
    }

    private static String getInterfaceName(AbstractHttpRequest<?> request) {
        if (request instanceof WsdlRequest) {
            return ((WsdlRequest) request).getOperation().getInterface().getName();
        }
        if (request instanceof RestRequest) {
            return ((RestRequest) request).getRestMethod().getResource().getService().getName();
        }
        return null;
    }
}
