/*
 * Stand-in for the JSON helper of the swagger-core library that the maker relocated into its own
 * build (io.swagger.util.Json): the Jackson mapper that reads Swagger and OpenAPI documents into
 * the model classes of v2.io.swagger.models. Written from its callers.
 */
package io.swagger.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

public class Json {
    private static final ObjectMapper MAPPER = configure(new ObjectMapper());

    static ObjectMapper configure(ObjectMapper mapper) {
        return mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .configure(SerializationFeature.INDENT_OUTPUT, true);
    }

    public static ObjectMapper mapper() {
        return MAPPER;
    }

    public static String pretty(Object value) throws Exception {
        return MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(value);
    }
}
