/*
 * Stand-in for a response of swagger-models, relocated by the maker (v2.io.swagger.models.Response).
 */
package v2.io.swagger.models;

public class Response {
    public String description;
}
