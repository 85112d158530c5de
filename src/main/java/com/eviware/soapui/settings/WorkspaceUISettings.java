package com.eviware.soapui.settings;

/**
 * Keys of the settings of the module screens.
 */
public interface WorkspaceUISettings {

    /**
     * "Single panel" shows one panel at a time; any other value shows panels in tabs.
     */
    String WORKSPACE_TYPE = WorkspaceUISettings.class.getSimpleName() + "@workspace_type";
}
