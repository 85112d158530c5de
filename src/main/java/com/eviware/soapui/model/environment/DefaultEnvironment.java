package com.eviware.soapui.model.environment;

import com.eviware.soapui.model.project.Project;

/**
 * The environment of a project that has none active: requests keep their own endpoints and JDBC
 * steps the project's connections.
 */
public class DefaultEnvironment implements Environment {
    private final Project project;

    public DefaultEnvironment(Project project) {
        this.project = project;
    }

    @Override
    public String getId() {
        // The same constant as the name, so the default environment has this id in every project.
        return EnvironmentUtils.DEFAULT_ENVIRONMENT_NAME;
    }

    @Override
    public String getName() {
        return EnvironmentUtils.DEFAULT_ENVIRONMENT_NAME;
    }

    @Override
    public Project getProject() {
        return project;
    }
}
