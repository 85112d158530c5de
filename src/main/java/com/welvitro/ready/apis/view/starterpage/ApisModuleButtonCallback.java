package com.welvitro.ready.apis.view.starterpage;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.apis.ApisModule;

import java.io.File;

/**
 * Called by the buttons of the APIs module's starter page: creates a new project or opens one from
 * its file, and shows it.
 */
public class ApisModuleButtonCallback {
    public static final String CALLBACK = "buttonCallback";
    private final Workspace workspace;

    public ApisModuleButtonCallback(Workspace workspace) {
        this.workspace = workspace;
    }

    public void createProject() {
        // Runs later on the UI event thread, where the prompt and dialogs are shown.
        UISupport.invokeLater(() -> {
            String name = UISupport.prompt("Name of the new project", "New Project", "Project 1");
            // A cancelled prompt or a blank name creates nothing. The trimmed name serves as both
            // the project name and the file prefix, e.g. " Demo " gives Demo in Demo-project.xml.
            if (name != null && !name.trim().isEmpty()) {
                // The project file is placed in the same folder as the workspace file.
                File folder = new File(workspace.getPath()).getAbsoluteFile().getParentFile();
                try {
                    // Any failure, including a workspace that is not a WorkspaceImpl, is shown as
                    // an error message instead of leaving the callback.
                    show(((WorkspaceImpl) workspace).createProject(name.trim(), new File(folder, name.trim() + "-project.xml")));
                } catch (Exception e) {
                    UISupport.showErrorMessage("Could not create project " + name + ": " + e.getMessage());
                }
            }
        });
    }

    public void importProject() {
        UISupport.invokeLater(() -> {
            // Cancelling returns null and nothing is imported.
            File file = UISupport.getFileDialogs().open(this, "Import Project", ".xml", "Project files", null);
            if (file != null) {
                try {
                    show(((WorkspaceImpl) workspace).importProject(file.getPath()));
                } catch (Exception e) {
                    UISupport.showErrorMessage(e.getMessage());
                }
            }
        });
    }

    private static void show(WsdlProject project) {
        UISupport.selectAndShow(project, ApisModule.ID);
    }
}
