package com.eviware.soapui.impl.rest.actions.project;

import com.eviware.soapui.impl.actions.RestServiceBuilder;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Adds a REST service to a project from an address that the user gives (or the parameter names):
 * the service of its host with a resource of its path, its query parameters and a request.
 */
public class NewRestServiceAction extends AbstractSoapUIAction<WsdlProject> {

    public NewRestServiceAction() {
        super("New REST Service", "Adds a REST service from an address to this project");
    }

    @Override
    public void perform(WsdlProject project, Object param) {
        // A parameter's text is used as the address without asking. A cancelled prompt (null) or
        // blank text adds nothing.
        String uri = param == null ? UISupport.prompt("Address of the REST service", getName(), "") : param.toString();
        if (uri == null || uri.trim().isEmpty()) {
            return;
        }
        try {
            // The new service gets a GET method. Failures are shown to the user, not thrown.
            new RestServiceBuilder().createRestServiceWithMethod(project, uri, RestRequestInterface.HttpMethod.GET, true);
        } catch (SoapUIException e) {
            UISupport.showErrorMessage(e);
        }
    }
}
