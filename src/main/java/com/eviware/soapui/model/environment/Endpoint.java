package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.EnvironmentEndpointConfig;

/**
 * The address and credentials that the requests of a service are sent with in an environment.
 */
public interface Endpoint {

    /**
     * The stored values of the endpoint, as they sit in the project file.
     */
    EnvironmentEndpointConfig getConfig();

    /**
     * The service whose requests this endpoint addresses.
     */
    Service getService();
}
