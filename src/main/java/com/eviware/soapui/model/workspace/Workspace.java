package com.eviware.soapui.model.workspace;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.support.SoapUIException;

import java.io.InputStream;
import java.util.List;

/**
 * The projects that the program has open, kept in a workspace file.
 */
public interface Workspace extends ModelItem {

    /**
     * A project that import finds disabled is returned to the caller but is not in this list.
     */
    List<? extends Project> getProjectList();

    int getProjectCount();

    Project getProjectByName(String projectName);

    String getPath();

    /**
     * Opens the project saved in the file and adds it; a file that is no project gives a disabled
     * project, which is not added.
     */
    Project importProject(String fileName) throws SoapUIException;

    /**
     * Saves the project read from the stream in a new file beside the workspace file, then opens
     * it as {@link #importProject(String)} does.
     */
    Project importProject(InputStream projectStream);

    void removeProject(Project project);

    /**
     * The place of the project in the list, -1 when it is not open here.
     */
    int getIndexOfProject(Project project);

    /**
     * Pairs with getIndexOfProject, which gives -1 for a project not open here.
     */
    Project getProjectAt(int index);

    /**
     * Listeners are told of projects added and removed.
     */
    void addWorkspaceListener(WorkspaceListener listener);

    void removeWorkspaceListener(WorkspaceListener listener);
}
