package com.eviware.soapui.impl.actions;

import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * A kind of definition that a new project or service can be made from, listed by its label. The
 * program's own kinds (WSDL, WADL, Swagger/OpenAPI) are imported by the creator views; a plug-in's
 * kind imports through its action.
 */
public interface ImportMethod {
    /**
     * Labels of the program's own kinds, imported by the creator views.
     */
    String WSDL_LABEL = "WSDL definition (SOAP)";
    String WADL_LABEL = "WADL definition (REST)";
    String SWAGGER_LABEL = "Swagger/OpenAPI Definition (REST)";

    String getLabel();

    /**
     * Null by default, as for the program's own kinds. A plug-in's kind returns its import action.
     */
    default AbstractSoapUIAction<Workspace> getImportAction() {
        return null;
    }
}
