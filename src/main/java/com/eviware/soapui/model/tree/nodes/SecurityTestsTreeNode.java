/*
 * Tree node that groups every security test of a project under one child of the project node. The
 * constructor walks each test suite and test case, wraps each security test in a
 * SecurityTestTreeNode and registers the wrappers with the tree model. securityTestInserted and
 * securityTestRemoved keep the child list and the tree model in step by firing insert, remove,
 * change and structure notifications. The child list's order is the order in which the tree shows
 * the children.
 */
package com.eviware.soapui.model.tree.nodes;

import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.tree.AbstractModelItemTreeNode;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.model.tree.nodes.support.SecurityTestsModelItem;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionListBuilder;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;

/**
 * Tree node for SecurityTests
 */
public class SecurityTestsTreeNode extends AbstractModelItemTreeNode<SecurityTestsModelItem>
{

    /**
     * Order is by suite, then test case, then security test at construction; nodes added later are
     * appended at the end, whatever their position in the project.
     */
    private List<SecurityTestTreeNode> securityTestNodes = new ArrayList<SecurityTestTreeNode>();
    private final ProjectTreeNode projectTreeNode;

    protected SecurityTestsTreeNode( ProjectTreeNode projectTreeNode )
    {
        super( projectTreeNode.getProject().getSecurityTestsModelItem(), projectTreeNode.getProject(), projectTreeNode
                .getTreeModel() );

        this.projectTreeNode = projectTreeNode;

        for( TestSuite testSuite : projectTreeNode.getProject().getTestSuiteList() )
        {
            for( TestCase testCase : testSuite.getTestCaseList() )
            {
                for( SecurityTest securityTest : testCase.getSecurityTestList() )
                {
                    securityTestNodes.add( new SecurityTestTreeNode( securityTest, getModelItem(), getTreeModel() ) );
                }
            }
        }

        // Registers the children with the tree model, which securityTestRemoved later queries
        // through getTreeNode to find the node for a security test.
        getTreeModel().mapModelItems( securityTestNodes );
    }

    @Override
    public int getChildCount()
    {
        return securityTestNodes.size();
    }

    @Override
    public int getIndexOfChild( Object child )
    {
        return securityTestNodes.indexOf( child );
    }

    @Override
    public SoapUITreeNode getChildNode( int index )
    {
        return securityTestNodes.get( index );
    }

    @Override
    public SoapUITreeNode getParentTreeNode()
    {
        return projectTreeNode;
    }

    /**
     * update tree when inserting security test
     *
     * @param securityTest
     */
    public void securityTestInserted( SecurityTest securityTest )
    {
        SecurityTestTreeNode securityTestTreeNode = new SecurityTestTreeNode( securityTest, getModelItem(),
                getTreeModel() );
        securityTestNodes.add( securityTestTreeNode );

        // When the list goes from zero to one child, a structure change on the project's path is
        // fired before the insert and node-change notifications.
        if( securityTestNodes.size() == 1 )
        {
            getTreeModel().notifyStructureChanged( new TreeModelEvent( this, getTreeModel().getPath( projectTreeNode ) ) );
        }

        getTreeModel().notifyNodeInserted( securityTestTreeNode );
        getTreeModel().notifyNodeChanged( this );
    }

    /**
     * update tree when removing security test
     *
     * @param securityTest
     */
    public void securityTestRemoved( SecurityTest securityTest )
    {
        SoapUITreeNode treeNode = getTreeModel().getTreeNode( securityTest );
        // A security test with no registered node, or with a node that is not one of these
        // children, falls through to the RuntimeException below. Removal is notified while the
        // node is still in the list, and emptying the list fires a structure change on the
        // project's path.
        if( securityTestNodes.contains( treeNode ) )
        {
            getTreeModel().notifyNodeRemoved( treeNode );
            securityTestNodes.remove( treeNode );
            if( securityTestNodes.isEmpty() )
            {
                getTreeModel().notifyStructureChanged( new TreeModelEvent( this, getTreeModel().getPath( projectTreeNode ) ) );
            }
        }
        else
        {
            throw new RuntimeException( "Removing unknown security test" );
        }
    }

    @Override
    public void release()
    {
        // Releases every child node; the list itself is left unchanged.
        for( SecurityTestTreeNode securityTestNode : securityTestNodes )
        {
            securityTestNode.release();
        }
    }

    @Override
    public ActionList getActions()
    {
        // The actions are built for the project's model item rather than for this node's own
        // placeholder item.
        return ActionListBuilder.buildActions( "SecurityTestsTreeNodeActions", projectTreeNode.getModelItem(), true );
    }
}
