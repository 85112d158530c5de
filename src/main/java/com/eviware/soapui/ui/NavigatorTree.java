package com.eviware.soapui.ui;

import com.eviware.soapui.model.tree.SoapUITreeModel;
import com.eviware.soapui.model.workspace.Workspace;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * The tree of model items that a navigator shows.
 */
public class NavigatorTree extends JTree {
    protected final NavigatorModelItemFilter modelItemFilter;

    public NavigatorTree(TreeModel treeModel) {
        super(treeModel);
        modelItemFilter = null;
    }

    /**
     * A tree of the workspace's items that the filter lets through; the root's name is not shown
     * when the root is hidden. A search field's marker, where there is one, marks its labels.
     */
    public NavigatorTree(Workspace workspace, String rootNodeName, NavigatorModelItemFilter modelItemFilter, boolean marked) {
        super(new FilteredModelItemTreeModel(workspace, modelItemFilter));
        this.modelItemFilter = modelItemFilter;
        setName(rootNodeName + " Navigator");
    }

    /**
     * The workspace's tree as the filter shows it; a new one re-reads the filter.
     */
    public static class FilteredModelItemTreeModel extends SoapUITreeModel {
        public FilteredModelItemTreeModel(Workspace workspace, NavigatorModelItemFilter modelItemFilter) {
            super(workspace, modelItemFilter, null);
        }
    }
}
