package com.welvitro.swagger;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder.ParameterStyle;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.StringUtils;

import io.swagger.util.Json;
import io.swagger.util.Yaml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import v2.io.swagger.models.HttpMethod;
import v2.io.swagger.models.Operation;
import v2.io.swagger.models.Path;
import v2.io.swagger.models.Swagger;
import v2.io.swagger.models.parameters.Parameter;

/**
 * Adds the API of a Swagger 2 or OpenAPI 3 document (JSON or YAML) to a project: a REST service
 * with a resource for each path and, for each of its operations, a method with one request.
 */
public class SwaggerImporter {
    /**
     * This definition type is set on Swagger 2 services only.
     */
    public static final String SWAGGER_2_DEFINITION_TYPE = "https://swagger.io/swagger2/specification";

    private final String definitionUrl;
    private final WsdlProject project;
    private final String defaultMediaType;

    public SwaggerImporter(String definitionUrl, WsdlProject project, String defaultMediaType) {
        this.definitionUrl = definitionUrl;
        this.project = project;
        this.defaultMediaType = defaultMediaType;
    }

    /**
     * Reads the document at the path or address and adds its service.
     *
     * @throws IllegalArgumentException when it cannot be read or is no Swagger 2 or OpenAPI 3 document
     */
    public AbstractRestService[] importSwagger(String location) {
        Swagger swagger = read(location);
        // The version is decided by prefix: swagger "2.0" means Swagger 2, and openapi "3.0.1"
        // means OpenAPI 3. A set swagger field starting with 2 wins over openapi.
        boolean swagger2 = swagger.swagger != null && swagger.swagger.startsWith("2");
        if (!swagger2 && (swagger.openapi == null || !swagger.openapi.startsWith("3"))) {
            throw new IllegalArgumentException(location + " is no Swagger 2 or OpenAPI 3 definition");
        }
        // Without info or a title, the service is named "Service".
        Object title = swagger.info == null ? null : swagger.info.get("title");
        String name = title == null ? "Service" : title.toString();
        // A Swagger 2 document gets a "rest_ex" interface, which must be a RestServiceEx for the
        // cast below. OpenAPI 3 gets a plain "rest" one.
        AbstractRestService service = (AbstractRestService) project.addNewInterface(name, swagger2 ? "rest_ex" : "rest");
        if (swagger2) {
            ((RestServiceEx) service).setDefinitionType(SWAGGER_2_DEFINITION_TYPE);
        }
        service.setDefinitionUrl(definitionUrl);
        // For OpenAPI 3, the base path is the path of the first server's url: a url ending in
        // "/v1" gives "/v1". An empty path sets nothing.
        String basePath = swagger2 ? swagger.basePath : serverPath(swagger.servers);
        if (StringUtils.hasContent(basePath)) {
            service.getConfig().setBasePath(basePath);
        }
        // the address the requests go to: the host of a Swagger 2 document, the first server of an OpenAPI 3 one
        String endpoint = swagger2 ? (swagger.host == null ? null : first(swagger.schemes, "http") + "://" + swagger.host)
                : serverEndpoint(swagger.servers);
        // With no endpoint, the service gets none, and each request's endpoint is set to null.
        if (endpoint != null) {
            service.addEndpoint(endpoint);
        }
        // An operation's own consumes wins over the document's, which wins over the default.
        String documentMediaType = first(swagger.consumes, defaultMediaType);
        for (Map.Entry<String, Path> path : swagger.getPaths().entrySet()) {
            RestResource resource = service.addNewResource(path.getKey(), path.getKey());
            for (Map.Entry<HttpMethod, Operation> operation : path.getValue().getOperationMap().entrySet()) {
                Operation value = operation.getValue();
                // The name is the operationId, else the summary, else the verb, such as "GET".
                String methodName = StringUtils.hasContent(value.getOperationId()) ? value.getOperationId()
                        : StringUtils.hasContent(value.getSummary()) ? value.getSummary() : operation.getKey().name();
                RestMethod method = resource.addNewMethod(methodName, operation.getKey().name());
                // Path-level parameters go first, and a name already present is skipped. So a
                // path-level parameter wins over an operation's parameter of the same name, and
                // template parameters on the shared resource come from the first operation that
                // names them.
                addParameters(path.getValue().getParameters(), resource, method);
                addParameters(value.getParameters(), resource, method);
                // Each method gets exactly one request, named "Request 1".
                RestRequest request = method.addNewRequest("Request 1");
                request.getConfig().setMediaType(first(value.consumes, documentMediaType));
                request.setEndpoint(endpoint);
            }
        }
        return new AbstractRestService[]{service};
    }

    /**
     * Path parameters become the resource's (template), query and header parameters the method's,
     * with their required flags and defaults (as values).
     */
    private static void addParameters(List<Parameter> parameters, RestResource resource, RestMethod method) {
        // A null list counts as empty.
        for (Parameter parameter : parameters == null ? List.<Parameter>of() : parameters) {
            // Only path, query and header parameters are kept. Any other kind gets a null style
            // and is skipped by the check below.
            ParameterStyle style = "path".equals(parameter.getIn()) ? ParameterStyle.TEMPLATE : "query".equals(parameter.getIn())
                    ? ParameterStyle.QUERY : "header".equals(parameter.getIn()) ? ParameterStyle.HEADER : null;
            RestParamsPropertyHolder params = style == ParameterStyle.TEMPLATE ? resource.getParams() : method.getParams();
            // The first declaration of a name wins. Unnamed parameters are skipped.
            if (style != null && parameter.getName() != null && params.getProperty(parameter.getName()) == null) {
                RestParamProperty property = params.addProperty(parameter.getName());
                property.setStyle(style);
                property.setRequired(parameter.getRequired());
                if (parameter.getDefault() != null) {
                    property.setValue(parameter.getDefault().toString());
                }
            }
        }
    }

    /**
     * An existing file is read from disk; anything else is opened as a URL. Content that looks
     * like JSON is parsed as JSON and the rest as YAML. Any I/O or runtime failure becomes an
     * IllegalArgumentException naming the location.
     */
    private static Swagger read(String location) {
        try {
            String content;
            if (new File(location).exists()) {
                content = Files.readString(new File(location).toPath());
            } else {
                try (InputStream in = new URL(location).openStream()) {
                    content = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            return (JsonUtil.seemsToBeJson(content) ? Json.mapper() : Yaml.mapper()).readValue(content, Swagger.class);
        } catch (IOException | RuntimeException e) {
            throw new IllegalArgumentException("Cannot read the definition at " + location + ": " + e.getMessage(), e);
        }
    }

    /**
     * Only the first server counts. With no servers or no url, the result is null. A url that URI
     * cannot parse is returned whole as the path.
     */
    private static String serverPath(List<Map<String, Object>> servers) {
        if (servers == null || servers.isEmpty() || servers.get(0).get("url") == null) {
            return null;
        }
        String url = servers.get(0).get("url").toString();
        try {
            return URI.create(url).getPath();
        } catch (IllegalArgumentException e) {
            return url;
        }
    }

    /**
     * The result is the scheme and authority of the first server. A relative url such as "/v1", or
     * one that cannot be parsed, gives null, and no endpoint is added.
     */
    private static String serverEndpoint(List<Map<String, Object>> servers) {
        if (servers == null || servers.isEmpty() || servers.get(0).get("url") == null) {
            return null;
        }
        try {
            URI url = URI.create(servers.get(0).get("url").toString());
            return url.getScheme() == null ? null : url.getScheme() + "://" + url.getRawAuthority();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Null or empty lists give the fallback.
     */
    private static String first(List<String> values, String otherwise) {
        return values == null || values.isEmpty() ? otherwise : values.get(0);
    }
}
