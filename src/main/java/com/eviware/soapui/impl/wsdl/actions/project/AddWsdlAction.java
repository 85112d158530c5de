package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.impl.WsdlInterfaceFactory;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Adds the SOAP interfaces of a WSDL, at an address or in a file that the user gives (or the
 * parameter names), to a project, with a request for each operation.
 */
public class AddWsdlAction extends AbstractSoapUIAction<WsdlProject> {

    public AddWsdlAction() {
        super("Add WSDL", "Adds the interfaces of a WSDL to this project");
    }

    @Override
    public void perform(WsdlProject project, Object param) {
        // A parameter skips the prompt. A null, empty or blank address adds nothing.
        String url = param == null ? UISupport.prompt("File or address of the WSDL", getName(), "") : param.toString();
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        try {
            WsdlInterface[] interfaces = WsdlInterfaceFactory.importWsdl(project, url.trim(), true);
            // Only the first interface is selected. An import that gives none selects nothing.
            if (interfaces.length > 0) {
                UISupport.select(interfaces[0]);
            }
        } catch (InvalidDefinitionException e) {
            e.show();
        }
    }
}
