package com.eviware.soapui.impl.rest.support;

import com.eviware.soapui.impl.rest.RestRepresentation;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringMethod;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringParameter;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringRepresentationElement;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringResource;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads a RAML 0.8 or 1.0 document, as the YAML that it is, into a definition to refactor a
 * service by: its resources (keys starting with "/") with their URI parameters, and their methods
 * with their query parameters, headers, bodies and responses.
 */
public class RamlImporter {

    /**
     * A string that names an existing file is read from disk. Anything else is opened as a URL, so
     * a missing relative path fails as a MalformedURLException. The stream is closed even when
     * parsing fails.
     */
    public static RestRefactoringService importRaml(String uri) throws Exception {
        JsonNode raml;
        File file = new File(uri);
        try (InputStream in = file.exists() ? file.toURI().toURL().openStream() : new URL(uri).openStream()) {
            raml = new ObjectMapper(new YAMLFactory()).readTree(in);
        }
        // An empty or non-map document gives no object node. A "title" key is the only sign taken
        // that the YAML is RAML.
        if (raml == null || !raml.isObject() || !raml.has("title")) {
            throw new IllegalArgumentException(uri + " is no RAML document");
        }
        String baseUri = raml.path("baseUri").asText(null);
        // Template parts are not legal URI characters, so each "{...}" becomes "x" before parsing.
        // For example, "/{version}/shop" gives "/x/shop", and the "x" stays in the base path.
        String basePath = baseUri == null ? null : URI.create(baseUri.replaceAll("\\{[^}]*}", "x")).getPath();
        RestRefactoringService service = new RestRefactoringService(raml.get("title").asText(), basePath);
        service.setMediaType(raml.path("mediaType").asText(null));
        // A null parent makes the top resources children of the service.
        addResources(raml, service, null);
        return service;
    }

    private static void addResources(JsonNode node, RestRefactoringService service, RestRefactoringResource parent) {
        for (Iterator<Map.Entry<String, JsonNode>> fields = node.fields(); fields.hasNext(); ) {
            Map.Entry<String, JsonNode> field = fields.next();
            // Only keys starting with "/" are resources. Methods, parameters and other keys are
            // read elsewhere or skipped.
            if (!field.getKey().startsWith("/")) {
                continue;
            }
            JsonNode body = field.getValue();
            // Without a displayName, the name is the key with its leading slashes dropped:
            // "//users" gives "users", and a bare "/" gives "".
            String name = body.path("displayName").asText(field.getKey().replaceAll("^/+", ""));
            // The path is the key alone, relative to the parent resource, not the full path from
            // the root.
            RestRefactoringResource resource = new RestRefactoringResource(name, field.getKey());
            resource.setInterface(service);
            resource.setDescription(body.path("description").asText(null));
            addParameters(body.path("uriParameters"), "TEMPLATE", resource, null);
            // The resource joins its parent before its methods and children are read, so the tree
            // keeps the document's order.
            if (parent == null) {
                service.add(resource);
            } else {
                parent.add(resource);
            }
            for (RestRequestInterface.HttpMethod httpMethod : RestRequestInterface.HttpMethod.values()) {
                // Only lower-case method keys are matched. A method with no body, such as "get:"
                // alone, still makes a method with default names.
                JsonNode method = body.get(httpMethod.name().toLowerCase());
                if (method != null) {
                    addMethod(method.isObject() ? method : com.fasterxml.jackson.databind.node.JsonNodeFactory.instance.objectNode(), httpMethod, resource, service);
                }
            }
            // The same node is searched again, so nested "/" keys become children of this
            // resource.
            addResources(body, service, resource);
        }
    }

    private static void addMethod(JsonNode method, RestRequestInterface.HttpMethod httpMethod, RestRefactoringResource resource,
                                  RestRefactoringService service) {
        // Without a displayName, the method is named by the upper-case HTTP method, e.g. "GET".
        RestRefactoringMethod restMethod = new RestRefactoringMethod(method.path("displayName").asText(httpMethod.name()), httpMethod);
        restMethod.setDescription(method.path("description").asText(null));
        resource.add(restMethod);
        addParameters(method.path("queryParameters"), "QUERY", null, restMethod);
        addParameters(method.path("headers"), "HEADER", null, restMethod);
        addBodies(method.path("body"), RestRepresentation.Type.REQUEST, null, restMethod, service);
        for (Iterator<Map.Entry<String, JsonNode>> responses = method.path("responses").fields(); responses.hasNext(); ) {
            Map.Entry<String, JsonNode> response = responses.next();
            // Status keys starting with 4 or 5 give faults. Every other key, whatever it reads,
            // gives a response.
            RestRepresentation.Type type = response.getKey().startsWith("4") || response.getKey().startsWith("5")
                    ? RestRepresentation.Type.FAULT : RestRepresentation.Type.RESPONSE;
            addBodies(response.getValue().path("body"), type, response.getKey(), restMethod, service);
        }
    }

    /**
     * A body is a map of media types, or (with the document's media type) a single body.
     */
    private static void addBodies(JsonNode bodies, RestRepresentation.Type type, String status, RestRefactoringMethod method,
                                  RestRefactoringService service) {
        if (bodies.isMissingNode() || bodies.isNull()) {
            return;
        }
        boolean byMediaType = false;
        for (Iterator<Map.Entry<String, JsonNode>> fields = bodies.fields(); fields.hasNext(); ) {
            Map.Entry<String, JsonNode> body = fields.next();
            // A key holding "/" is read as a media type. Once one is found, keys without "/" are
            // ignored.
            if (body.getKey().contains("/")) {
                byMediaType = true;
                method.addRepresentation(new RestRefactoringRepresentationElement(null, type, body.getKey(), status,
                        body.getValue().path("description").asText(null), example(body.getValue())));
            }
        }
        // With no media-type keys, the whole node is one body under the document's media type,
        // which may be null.
        if (!byMediaType) {
            method.addRepresentation(new RestRefactoringRepresentationElement(null, type, service.getMediaType(), status,
                    bodies.path("description").asText(null), example(bodies)));
        }
    }

    private static String example(JsonNode body) {
        JsonNode example = body.get("example");
        // Non-text examples, such as maps, lists or numbers, are kept as their JSON text.
        return example == null ? null : example.isTextual() ? example.asText() : example.toString();
    }

    private static void addParameters(JsonNode parameters, String style, RestRefactoringResource resource, RestRefactoringMethod method) {
        for (Iterator<Map.Entry<String, JsonNode>> fields = parameters.fields(); fields.hasNext(); ) {
            Map.Entry<String, JsonNode> field = fields.next();
            JsonNode parameter = field.getValue();
            // A trailing "?" is cut from the name, e.g. "limit?" gives "limit". It does not set
            // the required flag by itself.
            String name = field.getKey().endsWith("?") ? field.getKey().substring(0, field.getKey().length() - 1) : field.getKey();
            // a parameter is optional unless it says otherwise; URI parameters are always required
            boolean required = parameter.has("required") ? parameter.get("required").asBoolean() : "TEMPLATE".equals(style);
            RestRefactoringParameter refactoringParameter = new RestRefactoringParameter(name, style,
                    parameter.path("default").asText(null), parameter.path("description").asText(null), required);
            // When resource is null the parameter goes on the method, so the caller must pass one
            // of the two.
            if (resource != null) {
                resource.addParameter(refactoringParameter);
            } else {
                method.addParameter(refactoringParameter);
            }
        }
    }
}
