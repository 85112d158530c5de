/*
 * Stand-in for a path item of swagger-models, relocated by the maker (v2.io.swagger.models.Path):
 * its operations by HTTP method and its shared parameters. Written from its callers.
 */
package v2.io.swagger.models;

import v2.io.swagger.models.parameters.Parameter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Path {
    public Operation get;
    public Operation put;
    public Operation post;
    public Operation delete;
    public Operation options;
    public Operation head;
    public Operation patch;
    public Operation trace;
    public List<Parameter> parameters;

    public List<Parameter> getParameters() {
        return parameters;
    }

    /**
     * The operations that the path defines, in the order of the HTTP methods.
     */
    public Map<HttpMethod, Operation> getOperationMap() {
        Operation[] operations = {get, put, post, delete, options, head, patch, trace};
        Map<HttpMethod, Operation> map = new LinkedHashMap<>();
        for (HttpMethod method : HttpMethod.values()) {
            if (operations[method.ordinal()] != null) {
                map.put(method, operations[method.ordinal()]);
            }
        }
        return map;
    }
}
