package com.eviware.soapui.model.project;

import com.eviware.soapui.model.ModelItem;

/**
 * A project of the workspace, kept in a project file.
 */
public interface Project extends ModelItem {

    boolean isOpen();

    String getPath();
}
