package com.eviware.soapui.environmentspec;

/**
 * Makes one environment of a project the active one for a while (while an editor of it is open),
 * without changing the environment that the project file names.
 */
public class EnvironmentSpecController {
    /**
     * Null when nothing is overridden. Each override replaces the last, and reset clears it.
     */
    private String overriddenEnvironmentId;

    public void overrideActiveEnvironment(String environmentId) {
        overriddenEnvironmentId = environmentId;
    }

    public void reset() {
        overriddenEnvironmentId = null;
    }

    public String getOverriddenEnvironmentId() {
        return overriddenEnvironmentId;
    }
}
