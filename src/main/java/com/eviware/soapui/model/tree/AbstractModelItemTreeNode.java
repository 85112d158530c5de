package com.eviware.soapui.model.tree;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionListBuilder;
import com.eviware.soapui.support.action.swing.DefaultActionList;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree node whose children are the children of its model item that the tree's filter lets
 * through, each given the node that the tree model keeps for it.
 */
public abstract class AbstractModelItemTreeNode<T extends ModelItem> implements SoapUITreeNode {
    private final T modelItem;
    private final ModelItem parentItem;
    private final SoapUITreeModel treeModel;

    protected AbstractModelItemTreeNode(T modelItem, ModelItem parentItem, SoapUITreeModel treeModel) {
        this.modelItem = modelItem;
        this.parentItem = parentItem;
        this.treeModel = treeModel;
    }

    public T getModelItem() {
        return modelItem;
    }

    public SoapUITreeModel getTreeModel() {
        return treeModel;
    }

    /**
     * Rebuilt on every call with nothing cached. Each child count, child or index query walks and
     * filters the item's children again, so the answers agree only while those children stay
     * unchanged.
     */
    protected List<SoapUITreeNode> getChildNodes() {
        List<SoapUITreeNode> childNodes = new ArrayList<>();
        for (ModelItem child : modelItem.getChildren()) {
            if (treeModel.isShown(child, modelItem)) {
                // The model hands back the node it already holds for the child, so indexOf in
                // getIndexOfChild can match it by identity.
                childNodes.add(treeModel.getOrCreateTreeNode(child, modelItem));
            }
        }
        return childNodes;
    }

    public int getChildCount() {
        return getChildNodes().size();
    }

    public SoapUITreeNode getChildNode(int index) {
        return getChildNodes().get(index);
    }

    public int getIndexOfChild(Object child) {
        return getChildNodes().indexOf(child);
    }

    public SoapUITreeNode getParentTreeNode() {
        // Null for the root, and for a node whose parent's node the model no longer holds.
        return parentItem == null ? null : treeModel.getTreeNode(parentItem);
    }

    public boolean isLeaf() {
        return getChildCount() == 0;
    }

    /**
     * The actions of the tree's builder for the item, with those configured for the item's type.
     */
    public ActionList getActions() {
        // Without a builder, the type actions go onto an empty list.
        return ActionListBuilder.addTargetTypeActions(treeModel.getActionListBuilder() == null ? new DefaultActionList()
                : treeModel.getActionListBuilder().buildActionList(modelItem), modelItem);
    }

    public void release() {
    }

    @Override
    public String toString() {
        return modelItem.getName();
    }
}
