package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.support.EndpointSupportPro;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.project.Project;

/**
 * Names of environments.
 */
public class EnvironmentUtils {
    public static final String DEFAULT_ENVIRONMENT_NAME = "Default environment";

    public static boolean isDefaultEnvironment(String name) {
        return DEFAULT_ENVIRONMENT_NAME.equals(name);
    }

    /**
     * The name of the project's active environment; the default one for a project without
     * environments.
     */
    /**
     * The service of the request's API in the project's active environment; where the environment
     * has none (the default environment) a service of the API's name that gives no endpoint.
     */
    public static Service getActiveEnvironmentService(Request request) {
        // The request must be an AbstractHttpRequest of a WsdlProjectPro project; any other
        // request fails here with ClassCastException.
        AbstractHttpRequest<?> httpRequest = (AbstractHttpRequest<?>) request;
        String name = EndpointSupportPro.getInterfaceName(httpRequest);
        Environment environment = ((WsdlProjectPro) httpRequest.getProject()).getActiveEnvironment();
        // Only an EnvironmentImpl holds services; for any other active environment a service is
        // built below.
        Service service = environment instanceof EnvironmentImpl ? ((EnvironmentImpl) environment).getServiceByName(name) : null;
        if (service == null) {
            // A new config carrying only the name has no endpoint, so this service's getEndpoint
            // returns null; the service is not added to the environment.
            ServiceConfig config = ServiceConfig.Factory.newInstance();
            config.setName(name);
            service = new ServiceImpl(config, environment);
        }
        return service;
    }

    public static String getActiveEnvironmentName(Project project) {
        // A project that is not a WsdlProjectPro has no environments of its own, so it is reported
        // as being in the default environment.
        return project instanceof WsdlProjectPro ? ((WsdlProjectPro) project).getActiveEnvironmentName() : DEFAULT_ENVIRONMENT_NAME;
    }
}
