package com.eviware.soapui.model.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.project.Project;

/**
 * Names of environments.
 */
public class EnvironmentUtils {
    public static final String DEFAULT_ENVIRONMENT_NAME = "Default environment";

    public static boolean isDefaultEnvironment(String name) {
        return DEFAULT_ENVIRONMENT_NAME.equals(name);
    }

    /**
     * The name of the project's active environment; the default one for a project without
     * environments.
     */
    public static String getActiveEnvironmentName(Project project) {
        return project instanceof WsdlProjectPro ? ((WsdlProjectPro) project).getActiveEnvironmentName() : DEFAULT_ENVIRONMENT_NAME;
    }
}
