package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.support.WadlImporter;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.io.File;

/**
 * Adds a REST service read from a WADL, at an address or in a file that the user gives (or the
 * parameter names), to a project; a WADL that can't be read leaves no service behind.
 */
public class AddWadlAction extends AbstractSoapUIAction<WsdlProject> {

    public AddWadlAction() {
        super("Add WADL", "Adds a REST service of a WADL to this project");
    }

    @Override
    public void perform(WsdlProject project, Object param) {
        // A parameter skips the prompt. A null, empty or blank address adds nothing.
        String url = param == null ? UISupport.prompt("File or address of the WADL", getName(), "") : param.toString();
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        url = url.trim();
        // The service is added before the WADL is read, under a name that the namer makes from
        // "Service" and the names of the existing interfaces.
        RestService service = project.addNewRestService(ModelItemNamer.createName("Service", project.getInterfaceList()));
        try {
            // An existing local path is passed as a file URI. Anything else is passed on as an
            // address.
            new WadlImporter(service).initFromWadl(new File(url).exists() ? new File(url).toURI().toString() : url);
            UISupport.select(service);
        } catch (Exception e) {
            // A WADL that fails leaves no half-filled service behind in the project.
            project.removeInterface(service);
            UISupport.showErrorMessage(e);
        }
    }
}
