package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.ServiceConfig;

/**
 * The values of one API in an environment.
 */
public interface Service {

    String getName();

    Endpoint getEndpoint();

    Environment getEnvironment();

    ServiceConfig.Type.Enum getType();
}
