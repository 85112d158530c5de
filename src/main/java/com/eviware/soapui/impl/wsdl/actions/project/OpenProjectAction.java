package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Opens a closed project of the workspace again from its file and shows the opened project.
 */
public class OpenProjectAction extends AbstractSoapUIAction<WsdlProject> {

    public OpenProjectAction() {
        super("Open Project", "Opens this closed project");
    }

    @Override
    public void perform(WsdlProject project, Object param) {
        try {
            // The project that reloadProject gives is the one selected and shown, not the closed
            // one passed in.
            UISupport.selectAndShow(project.getWorkspace().reloadProject(project));
        } catch (SoapUIException e) {
            // A failed reload is shown to the user, and nothing is selected.
            UISupport.showErrorMessage(e);
        }
    }
}
