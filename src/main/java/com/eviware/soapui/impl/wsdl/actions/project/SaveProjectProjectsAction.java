package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.actions.toolbar.AbstractToolBarAction;

import java.io.File;
import java.io.IOException;

/**
 * Saves the project of the selected item; a project without a file is saved where the user says.
 */
public class SaveProjectProjectsAction extends AbstractToolBarAction<WsdlProject> {

    public SaveProjectProjectsAction() {
        super("Save", "Saves the project", WsdlProject.class);
    }

    @Override
    public boolean shouldBeEnabledFor(WsdlProject project) {
        // Save is enabled only when the selection has a project.
        return project != null;
    }

    @Override
    public void perform(WsdlProject project, Object param) {
        // Checked again because perform can be called without the enablement check.
        if (project == null) {
            return;
        }
        try {
            if (project.getPath() == null) {
                // A project that was never saved has no path. The user picks a file, with the
                // project name plus "-project.xml" offered, and cancelling saves nothing.
                File file = UISupport.getFileDialogs().saveAs(this, "Save Project", ".xml", "Project files",
                        new File(project.getName() + "-project.xml"));
                if (file != null) {
                    project.saveIn(file);
                }
            } else {
                project.save();
            }
        } catch (IOException e) {
            UISupport.showErrorMessage("Could not save project [" + project.getName() + "]: " + e.getMessage());
        }
    }
}
