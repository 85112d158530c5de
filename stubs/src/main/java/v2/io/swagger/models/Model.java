/*
 * Stand-in for a schema definition of swagger-models, relocated by the maker
 * (v2.io.swagger.models.Model).
 */
package v2.io.swagger.models;

public class Model {
    public String type;
}
