package com.eviware.soapui.support.swing;

import com.eviware.soapui.support.UISupport;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree helpers.
 */
public class TreeUtils {

    /**
     * Expands (or collapses) the node of the path and every node under it; a null path does
     * nothing.
     */
    public static void expandAll(JTree tree, TreePath path, boolean expand) {
        if (path == null) {
            return;
        }
        if (!SwingUtilities.isEventDispatchThread()) {
            // Off the event thread, the call reruns on it and waits, so the tree only changes on
            // the event thread.
            UISupport.invokeAndWaitIfNotInEDT(() -> expandAll(tree, path, expand));
            return;
        }
        TreeModel model = tree.getModel();
        Object node = path.getLastPathComponent();
        // Children are handled before the node, so collapsing leaves every level under the path
        // collapsed, not just the top. The recursion is as deep as the tree.
        for (int i = 0; i < model.getChildCount(node); i++) {
            expandAll(tree, path.pathByAddingChild(model.getChild(node, i)), expand);
        }
        if (expand) {
            tree.expandPath(path);
        } else {
            tree.collapsePath(path);
        }
    }
}
