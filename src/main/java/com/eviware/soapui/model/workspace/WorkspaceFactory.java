package com.eviware.soapui.model.workspace;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.types.StringToStringMap;

/**
 * Opens workspaces from their files.
 */
public class WorkspaceFactory {
    private static final WorkspaceFactory instance = new WorkspaceFactory();

    public static WorkspaceFactory getInstance() {
        return instance;
    }

    /**
     * Opens the workspace kept in the file, or creates it there when the file does not exist yet.
     */
    public Workspace openWorkspace(String workspacePath, StringToStringMap projectOptions) throws SoapUIException {
        // A new workspace on every call with nothing cached, so two calls with one path give two
        // separate objects.
        return new WorkspaceImpl(workspacePath, projectOptions);
    }
}
