package com.eviware.soapui.impl.rest.refactoring.definition.model.dnd;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The service's tree, where an item is dragged from.
 */
public class RestSrcOperationDnDropable {
    private final JTree tree;

    public RestSrcOperationDnDropable(JTree tree) {
        this.tree = tree;
    }

    public JTree getTree() {
        return tree;
    }

    /**
     * The item selected for the drag, or null.
     */
    public Object getDraggedItem() {
        // The node on the selection path; null when nothing is selected. The nodes must be
        // DefaultMutableTreeNodes.
        TreePath path = tree.getSelectionPath();
        return path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
    }
}
