package com.welvitro.swagger;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.io.File;
import java.net.MalformedURLException;

/**
 * Adds the API of a Swagger or OpenAPI definition, at an address or in a file that the user gives
 * (or the parameter names), to a project.
 */
public class AddSwaggerAction extends AbstractSoapUIAction<WsdlProject> {
    private static final MessageSupport messages = MessageSupport.getMessages(AddSwaggerAction.class);

    public AddSwaggerAction() {
        super(messages.get("AddSwaggerAction.Title"), messages.get("AddSwaggerAction.Description"));
    }

    @Override
    public void perform(WsdlProject project, Object param) {
        // A parameter is taken as the address, and the user is prompted only when none is given.
        // Cancelling the prompt gives null.
        String url = param == null ? UISupport.prompt(messages.get("AddSwaggerAction.Prompt"), getName(), "") : param.toString();
        // Cancelled or blank input does nothing.
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        try {
            url = url.trim();
            // An existing local path becomes a file: URL, so the service's definition URL is
            // always an address: "api.yaml" gives "file:/…/api.yaml".
            if (new File(url).exists()) {
                url = new File(url).toURI().toURL().toString();
            }
            AbstractRestService[] services = SwaggerUtils.importSwaggerFromUrl(project, url, SwaggerUtils.DEFAULT_MEDIA_TYPE);
            // The import returns exactly one service, which is selected.
            UISupport.select(services[0]);
        } catch (InvalidDefinitionException e) {
            // Definition errors show through the exception's own show(); other failures go to the
            // general error dialog.
            e.show();
        } catch (SoapUIException | MalformedURLException e) {
            UISupport.showErrorMessage(e);
        }
    }
}
