package com.eviware.soapui.model.workspace;

import com.eviware.soapui.model.ModelItem;

/**
 * The root of the project tree: the projects that the user works with.
 */
public interface Workspace extends ModelItem {
}
