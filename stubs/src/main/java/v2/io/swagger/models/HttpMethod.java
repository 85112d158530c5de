/*
 * Stand-in for the HTTP methods of swagger-models, relocated by the maker
 * (v2.io.swagger.models.HttpMethod), in the order of Path's fields.
 */
package v2.io.swagger.models;

public enum HttpMethod {
    GET, PUT, POST, DELETE, OPTIONS, HEAD, PATCH, TRACE
}
