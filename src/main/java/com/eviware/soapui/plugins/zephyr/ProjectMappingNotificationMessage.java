package com.eviware.soapui.plugins.zephyr;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Posted when a project's Zephyr mapping was set, telling whether the project is now mapped.
 */
public class ProjectMappingNotificationMessage implements ReadyApiMessage {
    private final boolean mapped;
    private final String projectId;

    /**
     * mapped tells whether the project with projectId has a Zephyr mapping after the change.
     */
    public ProjectMappingNotificationMessage(boolean mapped, String projectId) {
        this.mapped = mapped;
        this.projectId = projectId;
    }

    public boolean isMapped() {
        return mapped;
    }

    public String getProjectId() {
        return projectId;
    }
}
