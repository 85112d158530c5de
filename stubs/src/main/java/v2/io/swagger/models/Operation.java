/*
 * Stand-in for an operation of swagger-models, relocated by the maker
 * (v2.io.swagger.models.Operation): its id, summary, parameters, media types and responses.
 * Written from its callers.
 */
package v2.io.swagger.models;

import v2.io.swagger.models.parameters.Parameter;

import java.util.List;
import java.util.Map;

public class Operation {
    public String operationId;
    public String summary;
    public List<Parameter> parameters;
    public List<String> consumes;
    public Map<String, Response> responses;

    public String getOperationId() {
        return operationId;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Null when no parameters were read, unlike swagger-models (empty list).
     */
    public List<Parameter> getParameters() {
        return parameters;
    }

    public Map<String, Response> getResponses() {
        return responses;
    }
}
