package com.eviware.soapui.settings;

/**
 * Settings of a project.
 */
public class ProjectSettings {
    /**
     * The key is the class's simple name, an at sign and the setting:
     * "ProjectSettings@shadowPassword".
     */
    public static final String SHADOW_PASSWORD = ProjectSettings.class.getSimpleName() + "@shadowPassword";
}
