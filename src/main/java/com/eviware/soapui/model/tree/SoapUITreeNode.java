package com.eviware.soapui.model.tree;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.swing.ActionList;

/**
 * A node of the navigator tree, standing for one model item.
 */
public interface SoapUITreeNode {

    ModelItem getModelItem();

    int getChildCount();

    SoapUITreeNode getChildNode(int index);

    /**
     * Takes Object as TreeModel.getIndexOfChild does, which passes its argument straight through.
     */
    int getIndexOfChild(Object child);

    SoapUITreeNode getParentTreeNode();

    boolean isLeaf();

    ActionList getActions();

    void release();
}
