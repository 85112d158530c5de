package com.eviware.soapui.model.tree.nodes;

import com.eviware.soapui.model.tree.AbstractModelItemTreeNode;
import com.eviware.soapui.model.tree.SoapUITreeModel;
import com.eviware.soapui.model.workspace.Workspace;

/**
 * The root of the navigator tree; its children are the projects of the workspace.
 */
public class WorkspaceTreeNode extends AbstractModelItemTreeNode<Workspace> {

    public WorkspaceTreeNode(Workspace workspace, SoapUITreeModel treeModel) {
        // A null parent makes this the root: getParentTreeNode gives null, which ends every walk
        // up the tree.
        super(workspace, null, treeModel);
    }

    public Workspace getWorkspace() {
        return getModelItem();
    }
}
