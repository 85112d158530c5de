package com.eviware.soapui.impl.swagger;

import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.support.definition.support.AbstractDefinitionContext;

/**
 * The Swagger document that defines a REST service.
 */
public class SwaggerDefinitionContext extends AbstractDefinitionContext {
    private final RestServiceEx service;

    public SwaggerDefinitionContext(String url, RestServiceEx service) {
        super(url);
        this.service = service;
    }

    public RestServiceEx getService() {
        return service;
    }
}
