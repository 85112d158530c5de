package com.eviware.soapui.model.environment;

/**
 * The values of one API in an environment.
 */
public interface Service {

    String getName();

    Endpoint getEndpoint();

    Environment getEnvironment();
}
