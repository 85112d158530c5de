package com.eviware.soapui.model.tree.nodes;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.tree.AbstractModelItemTreeNode;
import com.eviware.soapui.model.tree.SoapUITreeModel;

/**
 * The tree node of any model item below the workspace.
 */
public class ModelItemTreeNode extends AbstractModelItemTreeNode<ModelItem> {

    /**
     * The tree model makes this for every item that is not a WsdlProject; it adds nothing to the
     * base node.
     */
    public ModelItemTreeNode(ModelItem modelItem, ModelItem parentItem, SoapUITreeModel treeModel) {
        super(modelItem, parentItem, treeModel);
    }
}
