package com.eviware.soapui.monitor;

import com.eviware.soapui.model.workspace.Workspace;

/**
 * Watches the tests that run in the workspace. Nothing in this build starts a tool or a runner
 * under it yet, so it reports none running.
 */
public class TestMonitor {
    private Workspace workspace;

    public TestMonitor(Workspace workspace) {
        this.workspace = workspace;
    }

    public void init(Workspace workspace) {
        this.workspace = workspace;
    }

    public boolean hasRunningProcessTools() {
        return false;
    }

    public boolean hasRunningCmdLineRunners() {
        return false;
    }
}
