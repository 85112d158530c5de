package com.eviware.soapui.support.dnd;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.ui.Navigator;

import java.awt.Component;

import javax.swing.tree.TreePath;

/**
 * Drags and drops the items of a navigator's tree.
 */
public class NavigatorDragAndDropable implements DragAndDropable {
    private final Navigator navigator;

    public NavigatorDragAndDropable(Navigator navigator) {
        this.navigator = navigator;
    }

    public Component getComponent() {
        return navigator.getMainTree();
    }

    public ModelItem getModelItemForLocation(int x, int y) {
        TreePath path = navigator.getMainTree().getPathForLocation(x, y);
        // Null when no row is at the point. Every node of the main tree is cast to SoapUITreeNode.
        return path == null ? null : ((SoapUITreeNode) path.getLastPathComponent()).getModelItem();
    }

    public void refresh() {
        // The whole tree reloads after each drop.
        navigator.reload();
    }
}
