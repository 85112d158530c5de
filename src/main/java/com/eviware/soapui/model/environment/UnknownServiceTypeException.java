package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.ServiceConfig;

/**
 * A service of an environment is of a type that the program does not know.
 */
public class UnknownServiceTypeException extends RuntimeException {

    public UnknownServiceTypeException(ServiceConfig.Type.Enum type) {
        // The message shows the type; string concatenation writes "null" when no type is set.
        super("Unknown service type: " + type);
    }
}
