package com.eviware.soapui.model.tree.nodes;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.tree.AbstractModelItemTreeNode;
import com.eviware.soapui.model.tree.SoapUITreeModel;
import com.eviware.soapui.model.tree.SoapUITreeNode;

import java.util.Collections;
import java.util.List;

/**
 * The tree node of a project: its children, then the security tests of its test cases where the
 * tree shows them.
 */
public class ProjectTreeNode extends AbstractModelItemTreeNode<WsdlProject> {
    private SecurityTestsTreeNode securityTestsTreeNode;

    public ProjectTreeNode(WsdlProject project, ModelItem parentItem, SoapUITreeModel treeModel) {
        super(project, parentItem, treeModel);
    }

    public WsdlProject getProject() {
        return getModelItem();
    }

    @Override
    protected List<SoapUITreeNode> getChildNodes() {
        List<SoapUITreeNode> childNodes = super.getChildNodes();
        if (getTreeModel().isShown(getProject().getSecurityTestsModelItem(), getProject())) {
            if (securityTestsTreeNode == null) {
                securityTestsTreeNode = new SecurityTestsTreeNode(this);
                getTreeModel().mapModelItems(Collections.singletonList(securityTestsTreeNode));
            }
            childNodes.add(securityTestsTreeNode);
        }
        return childNodes;
    }

    @Override
    public void release() {
        if (securityTestsTreeNode != null) {
            securityTestsTreeNode.release();
        }
    }
}
