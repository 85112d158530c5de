package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;

/**
 * A service of an environment of the project file.
 */
public class ServiceImpl implements Service {
    private final ServiceConfig config;
    private final Environment environment;

    public ServiceImpl(ServiceConfig config, Environment environment) {
        this.config = config;
        this.environment = environment;
    }

    @Override
    public String getName() {
        return config.getName();
    }

    /**
     * The service's endpoint, or null when it names none.
     */
    @Override
    public Endpoint getEndpoint() {
        // A new EndpointImpl wraps the config on each call, so endpoints of one service are not
        // the same object twice.
        return config.getEndpoint() == null ? null : new EndpointImpl(config.getEndpoint(), this);
    }

    @Override
    public Environment getEnvironment() {
        return environment;
    }

    @Override
    public ServiceConfig.Type.Enum getType() {
        return config.getType();
    }

    /**
     * Tells the project's environment listeners that the endpoint's values were edited; in the
     * environment that the project names as active (not one that an open editor makes active for a
     * while) the requests of the service then go to the endpoint.
     */
    public void fireEndpointDataChanged(EndpointImpl endpoint) {
        WsdlProjectPro project = (WsdlProjectPro) environment.getProject();
        // Endpoints are reapplied only when this environment's name is the active one stored in
        // the project's config.
        if (environment.getName().equals(project.getConfig().getActiveEnvironment())) {
            project.applyEnvironmentEndpoints(project, environment.getName());
        }
        // Listeners are told in every case, and only after any reapplying, so the requests already
        // point at the edited endpoint when they hear of it.
        project.fireEnvironmentValueChanged(endpoint);
    }
}
