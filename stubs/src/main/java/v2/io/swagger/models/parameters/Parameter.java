/*
 * Stand-in for a parameter of swagger-models, relocated by the maker
 * (v2.io.swagger.models.parameters.Parameter): its name and where it goes ("query", "path"...).
 */
package v2.io.swagger.models.parameters;

public class Parameter {
    public String name;
    public String in;

    public String getName() {
        return name;
    }

    public String getIn() {
        return in;
    }
}
