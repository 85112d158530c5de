package com.eviware.soapui.model.tree.nodes;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.tree.AbstractModelItemTreeNode;
import com.eviware.soapui.model.tree.SoapUITreeModel;
import com.eviware.soapui.security.SecurityTest;

/**
 * The tree node of a security test, under the security tests of its project.
 */
public class SecurityTestTreeNode extends AbstractModelItemTreeNode<SecurityTest> {

    /**
     * getOrCreateTreeNode never makes this type; the model knows such a node only once it is given
     * through mapModelItems.
     */
    public SecurityTestTreeNode(SecurityTest securityTest, ModelItem parentItem, SoapUITreeModel treeModel) {
        super(securityTest, parentItem, treeModel);
    }
}
