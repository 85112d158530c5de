package com.eviware.soapui.impl.rpc.actions;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Would add an XML-RPC service to a project. The project model of this program holds no XML-RPC
 * service type (only its methods' and requests' interfaces), so the action stands disabled and
 * says so when performed.
 */
public class AddXmlRpcAction extends AbstractSoapUIAction<WsdlProject> {

    public AddXmlRpcAction() {
        super("Add XML-RPC", "Adds an XML-RPC service to this project");
        // Disabled from the start, and nothing in this class enables it.
        setEnabled(false);
    }

    @Override
    public void perform(WsdlProject project, Object param) {
        // Only shows an error and leaves the project as it is, even when called while disabled.
        UISupport.showErrorMessage("XML-RPC services can't be added: this program has no XML-RPC service type");
    }
}
