package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemUpdateMessage;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Copies a REST service, under a new name, into a project of the workspace that the user picks.
 */
public class CopyRestServiceAction extends AbstractSoapUIAction<RestService> {

    public CopyRestServiceAction() {
        super("Clone Service", "Copies this REST service into a project");
    }

    @Override
    public void perform(RestService service, Object param) {
        List<String> names = new ArrayList<>();
        for (Project project : ApplicationEnvironment.getWorkspace().getProjectList()) {
            names.add(project.getName());
        }
        // Offers the names of the workspace's projects, with the service's own project
        // preselected; cancelling gives null.
        Object projectName = JOptionPane.showInputDialog(UISupport.getMainFrame(), "Project to copy the service into",
                getName(), JOptionPane.QUESTION_MESSAGE, null, names.toArray(), service.getProject().getName());
        // The name is asked only after a project is picked, so cancelling at either step stops
        // here.
        String name = projectName == null ? null : UISupport.prompt("Name of the copy", getName(), "Copy of " + service.getName());
        if (name == null) {
            return;
        }
        // The target is found again by the picked name and must be a WsdlProject.
        WsdlProject target = (WsdlProject) ApplicationEnvironment.getWorkspace().getProjectByName(projectName.toString());
        Interface copy = target.importInterface(service, name);
        // Tells event bus listeners that the target project has a new interface.
        EventBus.getEventBus().post(new ModelItemUpdateMessage("interfaces", null, copy, target.getId(), null, target));
        UISupport.select(copy);
    }
}
