package com.welvitro.ready.apis.actions;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.ui.project.AddServiceDialog;

/**
 * Adds an API to the project from a WSDL, WADL or Swagger/OpenAPI definition, in the add service
 * dialog.
 */
@ActionConfiguration(actionGroup = "EnabledWsdlProjectActions")
public class AddServiceAction extends AbstractSoapUIAction<WsdlProject> {

    public AddServiceAction() {
        super("Add API", "Adds an API from a definition to this project");
    }

    @Override
    public void perform(WsdlProject project, Object param) {
        AddServiceDialog dialog = new AddServiceDialog(project);
        // Centres the dialog over its owner, or on the screen when it has none.
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
    }
}
