package com.eviware.soapui.impl.swagger.support;

import v2.io.swagger.models.Swagger;

/**
 * The Swagger document model of a service's definition.
 */
public class SwaggerInterfaceDefinition {
    private final Swagger swagger;

    /**
     * Keeps the model as it is given, for the getter to return.
     */
    public SwaggerInterfaceDefinition(Swagger swagger) {
        this.swagger = swagger;
    }

    public Swagger getSwaggerDefinition() {
        return swagger;
    }
}
