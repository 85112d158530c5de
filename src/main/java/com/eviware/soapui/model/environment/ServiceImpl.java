package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.ServiceConfig;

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
        return config.getEndpoint() == null ? null : new EndpointImpl(config.getEndpoint(), this);
    }

    @Override
    public Environment getEnvironment() {
        return environment;
    }
}
