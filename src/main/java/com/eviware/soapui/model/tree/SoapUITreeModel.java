package com.eviware.soapui.model.tree;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.tree.nodes.ModelItemTreeNode;
import com.eviware.soapui.model.tree.nodes.ProjectTreeNode;
import com.eviware.soapui.model.tree.nodes.WorkspaceTreeNode;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.action.swing.ActionListBuilder;
import com.eviware.soapui.ui.NavigatorModelItemFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree of a workspace as a navigator shows it: one node for each model item that the filter
 * lets through, kept for as long as the item is in the tree.
 */
public class SoapUITreeModel implements TreeModel {
    private final WorkspaceTreeNode workspaceTreeNode;
    private final NavigatorModelItemFilter filter;
    private final ActionListBuilder actionListBuilder;
    /**
     * One node per model item, kept until notifyNodeRemoved and guarded by this object's lock.
     */
    private final Map<ModelItem, SoapUITreeNode> treeNodes = new HashMap<>();
    /**
     * Copy-on-write, so a listener can add or remove listeners while it is being notified.
     */
    private final List<TreeModelListener> listeners = new CopyOnWriteArrayList<>();

    public SoapUITreeModel(Workspace workspace, NavigatorModelItemFilter filter, ActionListBuilder actionListBuilder) {
        this.filter = filter;
        this.actionListBuilder = actionListBuilder;
        workspaceTreeNode = new WorkspaceTreeNode(workspace, this);
        // Mapped first, so projects made with the workspace as parent find their parent node.
        treeNodes.put(workspace, workspaceTreeNode);
    }

    public ActionListBuilder getActionListBuilder() {
        return actionListBuilder;
    }

    /**
     * The filter picks the items of the workspace and of its projects; below those, every item is
     * shown.
     */
    public boolean isShown(ModelItem modelItem, ModelItem parentItem) {
        if (filter == null || !(parentItem instanceof Workspace || parentItem instanceof Project)) {
            return true;
        }
        // A kind that the filter cannot exclude is shown even when the filter does not accept it.
        return filter.accepts(modelItem) || !filter.canExclude(modelItem.getClass());
    }

    public synchronized SoapUITreeNode getOrCreateTreeNode(ModelItem modelItem, ModelItem parentItem) {
        // An existing node is returned as it is. The parentItem of later calls is ignored, and the
        // node keeps the parent it was made with.
        return treeNodes.computeIfAbsent(modelItem, item -> item instanceof WsdlProject
                ? new ProjectTreeNode((WsdlProject) item, parentItem, this) : new ModelItemTreeNode(item, parentItem, this));
    }

    public synchronized SoapUITreeNode getTreeNode(ModelItem modelItem) {
        return treeNodes.get(modelItem);
    }

    public synchronized void mapModelItems(Collection<? extends SoapUITreeNode> nodes) {
        for (SoapUITreeNode node : nodes) {
            treeNodes.put(node.getModelItem(), node);
        }
    }

    /**
     * The path from the root to the node of the item, or null when the item is not in the tree.
     */
    public TreePath getPath(ModelItem modelItem) {
        List<ModelItem> items = new ArrayList<>();
        for (ModelItem item = modelItem; item != null; item = item.getParent()) {
            items.add(0, item);
        }
        // An item whose parent chain does not end at this workspace, compared by identity, has no
        // path.
        if (items.isEmpty() || items.get(0) != workspaceTreeNode.getModelItem()) {
            return null;
        }
        List<SoapUITreeNode> nodes = new ArrayList<>();
        SoapUITreeNode parent = null;
        for (ModelItem item : items) {
            SoapUITreeNode node = parent == null ? workspaceTreeNode : findChild(parent, item);
            // Null when the filter hides any item on the way, so hidden items have no path either.
            if (node == null) {
                return null;
            }
            nodes.add(node);
            parent = node;
        }
        return new TreePath(nodes.toArray());
    }

    public TreePath getPath(SoapUITreeNode treeNode) {
        return getPath(treeNode.getModelItem());
    }

    private SoapUITreeNode findChild(SoapUITreeNode parent, ModelItem item) {
        // Each getChildCount and getChildNode call rebuilds the parent's child list.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildNode(i).getModelItem() == item) {
                return parent.getChildNode(i);
            }
        }
        return null;
    }

    public Object getRoot() {
        return workspaceTreeNode;
    }

    public Object getChild(Object parent, int index) {
        return ((SoapUITreeNode) parent).getChildNode(index);
    }

    public int getChildCount(Object parent) {
        return ((SoapUITreeNode) parent).getChildCount();
    }

    public boolean isLeaf(Object node) {
        return ((SoapUITreeNode) node).isLeaf();
    }

    /**
     * Ignored: a node's text always comes from its item's name.
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public int getIndexOfChild(Object parent, Object child) {
        return ((SoapUITreeNode) parent).getIndexOfChild(child);
    }

    public void addTreeModelListener(TreeModelListener listener) {
        listeners.add(listener);
    }

    public void removeTreeModelListener(TreeModelListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells the tree that everything below the root may have changed.
     */
    public void reload() {
        // The event's path is the root alone, so the whole tree below it is read again.
        notifyStructureChanged(new TreeModelEvent(this, new Object[]{workspaceTreeNode}));
    }

    public void notifyStructureChanged(TreeModelEvent event) {
        for (TreeModelListener listener : listeners) {
            listener.treeStructureChanged(event);
        }
    }

    /**
     * Tells the tree that the node was added under its parent node.
     */
    public void notifyNodeInserted(SoapUITreeNode treeNode) {
        TreeModelEvent event = childEvent(treeNode);
        for (TreeModelListener listener : listeners) {
            listener.treeNodesInserted(event);
        }
    }

    /**
     * Tells the tree that the node, still under its parent node, is being removed.
     */
    public void notifyNodeRemoved(SoapUITreeNode treeNode) {
        // Built before the node leaves the map. The parent finds this node's index only while the
        // model still hands out this node; after removal a new node would be made, which would not
        // match it.
        TreeModelEvent event = childEvent(treeNode);
        synchronized (this) {
            treeNodes.remove(treeNode.getModelItem());
        }
        // Listeners are called outside the lock.
        for (TreeModelListener listener : listeners) {
            listener.treeNodesRemoved(event);
        }
    }

    private TreeModelEvent childEvent(SoapUITreeNode treeNode) {
        SoapUITreeNode parent = treeNode.getParentTreeNode();
        List<Object> path = new ArrayList<>();
        // The path runs from the root to the parent. The node must not be the root, since
        // getIndexOfChild is called on its parent.
        for (SoapUITreeNode node = parent; node != null; node = node.getParentTreeNode()) {
            path.add(0, node);
        }
        return new TreeModelEvent(this, path.toArray(), new int[]{parent.getIndexOfChild(treeNode)}, new Object[]{treeNode});
    }

    public void notifyNodeChanged(SoapUITreeNode treeNode) {
        TreePath path = getPath(treeNode);
        // An item that is not in the tree, or is hidden, sends no change event.
        if (path != null) {
            TreeModelEvent event = new TreeModelEvent(this, path);
            for (TreeModelListener listener : listeners) {
                listener.treeNodesChanged(event);
            }
        }
    }
}
