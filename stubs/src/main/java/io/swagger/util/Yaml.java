/*
 * Stand-in for the YAML helper of the swagger-core library that the maker relocated into its own
 * build (io.swagger.util.Yaml): the Jackson YAML mapper for Swagger and OpenAPI documents.
 * Written from its callers.
 */
package io.swagger.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

public class Yaml {
    private static final ObjectMapper MAPPER = Json.configure(new ObjectMapper(new YAMLFactory()));

    public static ObjectMapper mapper() {
        return MAPPER;
    }

    public static ObjectWriter pretty() {
        return MAPPER.writerWithDefaultPrettyPrinter();
    }

    public static String pretty(Object value) throws Exception {
        return MAPPER.writeValueAsString(value);
    }
}
