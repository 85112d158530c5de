package com.eviware.soapui.impl.swagger;

import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.support.definition.support.AbstractDefinitionContext;
import com.eviware.soapui.impl.swagger.support.SwaggerInterfaceDefinition;
import com.eviware.soapui.support.JsonUtil;

import io.swagger.util.Json;
import io.swagger.util.Yaml;
import v2.io.swagger.models.Swagger;

/**
 * The Swagger document that defines a REST service.
 */
public class SwaggerDefinitionContext extends AbstractDefinitionContext<RestServiceEx, Object, Object> {
    private final RestServiceEx service;
    private SwaggerInterfaceDefinition interfaceDefinition;

    public SwaggerDefinitionContext(String url, RestServiceEx service) {
        super(url);
        this.service = service;
    }

    public RestServiceEx getService() {
        return service;
    }

    /**
     * The document read into its model, JSON or YAML.
     */
    public SwaggerInterfaceDefinition getInterfaceDefinition() throws Exception {
        // The parsed model is kept after the first call, so later changes to the content are not
        // read again.
        if (interfaceDefinition == null) {
            loadIfNecessary();
            String content = getContent();
            // Content that seems to be JSON goes to the JSON mapper, and anything else is read as
            // YAML. A document that neither mapper can read throws from here and leaves the field
            // null, so the next call tries again.
            Swagger swagger = (JsonUtil.seemsToBeJson(content) ? Json.mapper() : Yaml.mapper()).readValue(content, Swagger.class);
            interfaceDefinition = new SwaggerInterfaceDefinition(swagger);
        }
        return interfaceDefinition;
    }
}
