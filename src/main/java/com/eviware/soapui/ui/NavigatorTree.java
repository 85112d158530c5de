package com.eviware.soapui.ui;

import com.eviware.soapui.model.tree.SoapUITreeModel;
import com.eviware.soapui.model.workspace.Workspace;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree of model items that a navigator shows.
 */
public class NavigatorTree extends JTree {
    protected final NavigatorModelItemFilter modelItemFilter;
    /**
     * Insertion order is kept, so paths are restored in the order they were opened; a path opened
     * twice is kept once.
     */
    private final Set<TreePath> expandedPaths = new LinkedHashSet<>();

    public NavigatorTree(TreeModel treeModel) {
        super(treeModel);
        // A tree built this way has no filter.
        modelItemFilter = null;
    }

    /**
     * A tree of the workspace's items that the filter lets through; a searchable one narrows to
     * the search text of its {@link SearchModelItemTreeModel}, and keeps the nodes that the user
     * expanded outside a search so that they can be expanded again after it.
     */
    public NavigatorTree(Workspace workspace, String rootNodeName, NavigatorModelItemFilter modelItemFilter, boolean searchable) {
        super(searchable ? new SearchModelItemTreeModel(workspace, modelItemFilter) : new FilteredModelItemTreeModel(workspace, modelItemFilter));
        this.modelItemFilter = modelItemFilter;
        setName(rootNodeName + " Navigator");
        if (searchable) {
            addTreeExpansionListener(new TreeExpansionListener() {
                public void treeExpanded(TreeExpansionEvent event) {
                    // Expansions made while a search is active are not kept, so a restore brings
                    // back only what was opened outside a search.
                    if (!((SearchModelItemTreeModel) getModel()).isSearching()) {
                        expandedPaths.add(event.getPath());
                    }
                }

                public void treeCollapsed(TreeExpansionEvent event) {
                    if (!((SearchModelItemTreeModel) getModel()).isSearching()) {
                        expandedPaths.remove(event.getPath());
                    }
                }
            });
        }
    }

    /**
     * Expands again the nodes that were expanded before a search.
     */
    public void restoreNodeExpansion() {
        // This copies the set first. Each expandPath fires treeExpanded, which adds to the set
        // while it is being walked.
        for (TreePath path : expandedPaths.toArray(new TreePath[0])) {
            expandPath(path);
        }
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
