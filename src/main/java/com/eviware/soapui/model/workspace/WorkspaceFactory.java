package com.eviware.soapui.model.workspace;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.types.StringToStringMap;

import java.io.IOException;

/**
 * Opens workspaces from their files.
 */
public class WorkspaceFactory {
    private static final WorkspaceFactory instance = new WorkspaceFactory();

    public static WorkspaceFactory getInstance() {
        return instance;
    }

    public Workspace openWorkspace(String path, StringToStringMap projectOptions) throws SoapUIException {
        try {
            return new WorkspaceImpl(path, projectOptions);
        } catch (IOException e) {
            throw new SoapUIException("Could not open the workspace " + path, e);
        }
    }
}
