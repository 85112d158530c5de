package com.eviware.soapui.model.support;

import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.workspace.WorkspaceListener;

/**
 * A workspace listener that hears nothing unless a subclass says otherwise.
 */
public class WorkspaceListenerAdapter implements WorkspaceListener {

    /**
     * Empty bodies let a subclass take only the events it needs, and calling super does nothing.
     */
    @Override
    public void projectAdded(Project project) {
    }

    @Override
    public void projectRemoved(Project project) {
    }

    /**
     * The workspace of this build closes a project by removing it, so only projectRemoved is heard.
     */
    public void projectClosed(Project project) {
    }
}
