/*
 * Stand-in for a parameter of swagger-models, relocated by the maker
 * (v2.io.swagger.models.parameters.Parameter): its name, where it goes ("query", "path"...), whether
 * it is required and its default (Swagger 2 gives it on the parameter, OpenAPI 3 in its schema).
 */
package v2.io.swagger.models.parameters;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class Parameter {
    public String name;
    public String in;
    public boolean required;
    @JsonProperty("default")
    public Object defaultValue;
    public Map<String, Object> schema;

    public String getName() {
        return name;
    }

    public String getIn() {
        return in;
    }

    public boolean getRequired() {
        return required;
    }

    /**
     * The default value, or null when none is given.
     */
    public Object getDefault() {
        return defaultValue != null || schema == null ? defaultValue : schema.get("default");
    }
}
