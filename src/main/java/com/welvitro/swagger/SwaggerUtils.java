package com.welvitro.swagger;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.SoapUIException;

/**
 * Imports Swagger and OpenAPI definitions into projects.
 */
public class SwaggerUtils {
    public static final String DEFAULT_MEDIA_TYPE = "application/json";

    /**
     * An importer that gives its services the address as their definition.
     */
    public static SwaggerImporter createSwaggerImporter(String url, WsdlProject project) {
        // Requests default to application/json.
        return new SwaggerImporter(url, project, DEFAULT_MEDIA_TYPE);
    }

    /**
     * Adds the API of the definition at the address; its requests take the media type unless the
     * definition names one.
     */
    public static AbstractRestService[] importSwaggerFromUrl(WsdlProject project, String url, String defaultMediaType) throws SoapUIException {
        // The same address serves both as the place to read from and as the services' definition
        // URL. Read and format errors arrive as IllegalArgumentException and leave as
        // InvalidDefinitionException, which callers receive as the declared SoapUIException.
        try {
            return new SwaggerImporter(url, project, defaultMediaType).importSwagger(url);
        } catch (IllegalArgumentException e) {
            throw new InvalidDefinitionException(e.getMessage(), e);
        }
    }
}
