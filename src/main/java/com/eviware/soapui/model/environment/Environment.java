package com.eviware.soapui.model.environment;

import com.eviware.soapui.model.project.Project;

/**
 * A set of endpoints and connections that a project's requests can be switched to.
 */
public interface Environment {

    String getId();

    /**
     * ServiceImpl compares this name with the project's active environment name before it
     * reapplies endpoints.
     */
    String getName();

    Project getProject();
}
