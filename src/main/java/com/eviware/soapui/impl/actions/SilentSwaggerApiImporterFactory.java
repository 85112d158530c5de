/*
 * Supplies an importer without UI that turns a Swagger or OpenAPI definition at a URL into a REST
 * service inside a given project. The factory builds a new SwaggerApiImporter on each call. The
 * importer first filters URLs by extension, then hands parsing to the Swagger utilities.
 */
package com.eviware.soapui.impl.actions;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.model.iface.Interface;
import com.welvitro.swagger.SwaggerUtils;

import java.net.URL;
import java.util.Arrays;
import java.util.Collection;

/**
 * Creates an instance for generating Rest Interface without UI.
 *
 */
public class SilentSwaggerApiImporterFactory implements SilentApiImporterFactory {

    public SilentSwaggerApiImporterFactory() {

    }

    public SilentApiImporter createSilentImporter() {
        return new SwaggerApiImporter();
    }

    public Class<?> getFactoryType() {
        return SilentApiImporter.class;
    }

    public String getFormatName() {
        return "Swagger 1.x/2.0, OAS 3.0";
    }

    public static class SwaggerApiImporter implements SilentApiImporter {

        @Override
        public boolean acceptsURL(URL url) {
            // The match ignores case and checks the end of the whole URL string, so "api.JSON" is
            // accepted but "api.json?v=2" is not.
            String lowerCaseUrl = url.toString().toLowerCase();
            return lowerCaseUrl.endsWith(".json") || lowerCaseUrl.endsWith(".yaml") || lowerCaseUrl.endsWith(".swagger");
        }

        @Override
        public Collection<Interface> importApi(URL url, WsdlProject project) {
            String path = PathUtils.getPathFromURL(url);

            // The importer is built from the full URL string, while the path passed to
            // importSwagger is derived from the URL. Only the first returned service is kept,
            // wrapped in a one-element list.
            AbstractRestService service = SwaggerUtils.createSwaggerImporter(url.toString(), project).importSwagger(path)[0];
            return Arrays.asList(service);
        }

    }
}
