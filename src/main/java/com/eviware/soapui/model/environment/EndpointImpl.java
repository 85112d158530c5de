package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.EnvironmentEndpointConfig;

/**
 * An endpoint of a service of the project file.
 */
public class EndpointImpl implements Endpoint {
    private final EnvironmentEndpointConfig config;
    private final Service service;

    public EndpointImpl(EnvironmentEndpointConfig config, Service service) {
        this.config = config;
        this.service = service;
    }

    @Override
    public EnvironmentEndpointConfig getConfig() {
        return config;
    }

    @Override
    public Service getService() {
        return service;
    }
}
