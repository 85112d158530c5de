package com.eviware.soapui.ready.dialogs;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.UISupport;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Asks the user for one of the open projects of the workspace.
 */
public class ProjectSelector {
    private final Workspace workspace;
    private final String title;
    private WsdlProjectPro selectedProject;

    public ProjectSelector(Workspace workspace, String title) {
        this.workspace = workspace;
        this.title = title;
    }

    /**
     * When no project is open the error is shown and any earlier selection stays; a cancelled
     * dialog sets the selection to null.
     */
    public void selectProject() {
        List<Object> projects = new ArrayList<>();
        for (Project project : workspace.getProjectList()) {
            if (project instanceof WsdlProjectPro && project.isOpen()) {
                // Names are offered rather than projects, so the choice is found again by name;
                // with two projects of one name, the lookup decides which one.
                projects.add(project.getName());
            }
        }
        if (projects.isEmpty()) {
            UISupport.showErrorMessage("There is no open project");
            return;
        }
        Object name = JOptionPane.showInputDialog(UISupport.getMainFrame(), "Project", title, JOptionPane.PLAIN_MESSAGE,
                null, projects.toArray(), projects.get(0));
        // showInputDialog returns null on cancel; the cast relies on the named project being a
        // WsdlProjectPro.
        selectedProject = name == null ? null : (WsdlProjectPro) workspace.getProjectByName(name.toString());
    }

    public boolean projectWasSelected() {
        return selectedProject != null;
    }

    public WsdlProjectPro getSelectedProject() {
        return selectedProject;
    }
}
