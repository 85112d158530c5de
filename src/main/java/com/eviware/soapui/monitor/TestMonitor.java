package com.eviware.soapui.monitor;

import com.eviware.soapui.model.workspace.Workspace;

/**
 * Watches the tests of a workspace.
 */
public class TestMonitor {
    private Workspace workspace;

    public TestMonitor(Workspace workspace) {
        this.workspace = workspace;
    }

    public void init(Workspace workspace) {
        this.workspace = workspace;
    }
}
