package com.eviware.soapui.impl.rest.refactoring.definition.model.dnd;

import java.awt.Point;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The definition's tree, where a dragged item is dropped onto the item it is to be paired with.
 */
public class RestDestOperationDnDropable {
    private final JTree tree;

    public RestDestOperationDnDropable(JTree tree) {
        this.tree = tree;
    }

    public JTree getTree() {
        return tree;
    }

    /**
     * The item at the point of the tree, or null.
     */
    public Object getItemAt(Point point) {
        // Null when the point is on no row. The tree's nodes must be DefaultMutableTreeNodes; the
        // item is the node's user object.
        TreePath path = tree.getPathForLocation(point.x, point.y);
        return path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
    }
}
