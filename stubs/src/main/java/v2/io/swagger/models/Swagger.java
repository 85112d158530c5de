/*
 * Stand-in for the Swagger document model of swagger-models, relocated by the maker
 * (v2.io.swagger.models.Swagger): the fields that its callers read, filled by Jackson from a
 * Swagger 2 or OpenAPI 3 document (io.swagger.util.Json / Yaml). Written from its callers.
 */
package v2.io.swagger.models;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Swagger {
    public String swagger;
    public String openapi;
    public Map<String, Object> info;
    public String host;
    public String basePath;
    public List<String> schemes;
    public List<Map<String, Object>> servers;
    public List<String> consumes;
    public Map<String, Path> paths = new LinkedHashMap<>();
    public Map<String, Model> definitions;
    public JsonNode components;

    public Map<String, Path> getPaths() {
        return paths;
    }

    public Map<String, Model> getDefinitions() {
        return definitions;
    }
}
