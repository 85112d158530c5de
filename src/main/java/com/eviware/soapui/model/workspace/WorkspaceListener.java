package com.eviware.soapui.model.workspace;

import com.eviware.soapui.model.project.Project;

public interface WorkspaceListener {

    /**
     * Called when a project joins or leaves the workspace.
     */
    void projectAdded(Project project);

    void projectRemoved(Project project);
}
