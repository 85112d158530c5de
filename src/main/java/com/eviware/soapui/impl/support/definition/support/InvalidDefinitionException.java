package com.eviware.soapui.impl.support.definition.support;

import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;

/**
 * A definition (WSDL) that could not be read; show() tells the user why.
 */
public class InvalidDefinitionException extends SoapUIException {

    public InvalidDefinitionException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidDefinitionException(Throwable cause) {
        // The cause must not be null; its message, which may be null, becomes this one's.
        super(cause.getMessage(), cause);
    }

    public void show() {
        UISupport.showErrorMessage("Invalid definition: " + getMessage());
    }
}
