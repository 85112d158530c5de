package com.eviware.soapui;

import com.eviware.soapui.model.project.Project;
import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Posted when a project is removed from the workspace.
 */
public class ProjectRemovedMessage implements ReadyApiMessage {
    private final Project project;

    public ProjectRemovedMessage(Project project) {
        // Kept as given; no null check is made.
        this.project = project;
    }

    public Project getProject() {
        return project;
    }
}
