package com.eviware.soapui.impl.rest.json;

import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.model.iface.Interface;
import com.welvitro.swagger.SwaggerImporter;

/**
 * What kind of JSON definition a service comes from.
 */
public class JsonServiceUtils {

    /**
     * True for a service imported from a Swagger 2 definition.
     */
    public static boolean isSwagger(Interface iface) {
        // False for any other interface and for null, since instanceof is false for null.
        return iface instanceof RestServiceEx && SwaggerImporter.SWAGGER_2_DEFINITION_TYPE.equals(((RestServiceEx) iface).getDefinitionType());
    }
}
