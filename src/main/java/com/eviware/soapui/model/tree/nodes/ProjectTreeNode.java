package com.eviware.soapui.model.tree.nodes;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.tree.AbstractModelItemTreeNode;
import com.eviware.soapui.model.tree.SoapUITreeModel;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.ready.actions.EnabledWsdlProjectActionGroup;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionListBuilder;
import com.eviware.soapui.support.action.swing.DefaultActionList;

import java.util.Collections;
import java.util.List;

/**
 * The tree node of a project: its children, then the security tests of its test cases where the
 * tree shows them.
 */
public class ProjectTreeNode extends AbstractModelItemTreeNode<WsdlProject> {
    /**
     * Created on first need and kept, so the tree sees the same node each time.
     */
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
                // Registered so that the model can find it by its item, as getPath and
                // getParentTreeNode need.
                getTreeModel().mapModelItems(Collections.singletonList(securityTestsTreeNode));
            }
            // Always last, after the ordinary children.
            childNodes.add(securityTestsTreeNode);
        }
        return childNodes;
    }

    /**
     * The project's actions, and for an open project those of the group of open projects after them.
     */
    @Override
    public ActionList getActions() {
        ActionList actions = super.getActions();
        ActionList enabled = getProject().isOpen()
                ? ActionListBuilder.buildActions(EnabledWsdlProjectActionGroup.ID, getProject(), true) : new DefaultActionList();
        for (int i = 0; i < enabled.getActionCount(); i++) {
            // A separator goes in only between two non-empty lists, before the first group action.
            if (i == 0 && actions.getActionCount() > 0) {
                actions.addSeparator();
            }
            actions.addAction(enabled.getActionAt(i));
        }
        return actions;
    }

    @Override
    public void release() {
        // Only the security tests node is released here.
        if (securityTestsTreeNode != null) {
            securityTestsTreeNode.release();
        }
    }
}
