package com.eviware.soapui.impl.rest.refactoring.definition.model.panels.tree;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringMethod;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringResource;
import com.eviware.soapui.model.ModelItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * One of the two trees of the refactoring dialog: the service's items (source) or the
 * definition's (destination). Each item that is paired shows the item it is paired with.
 */
public class RestOperationTreePanel<T> extends JPanel {
    /**
     * An Object-typed view of the pairs, so the same panel serves either side.
     */
    private final RestPairAdapter<Object, ?> pairs;
    private final boolean isSource;
    private final JTree tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
    private final JLabel countLabel = new JLabel(" ");
    /**
     * Empty until setOperations, so select finds no node before then.
     */
    private Map<Object, TreeNode> nodes = Collections.emptyMap();
    /**
     * The opposite tree, set through setOther.
     */
    private RestOperationTreePanel<?> other;

    @SuppressWarnings("unchecked")
    public RestOperationTreePanel(RestPairAdapter<?, ?> pairs, boolean isSource) {
        super(new BorderLayout());
        this.pairs = (RestPairAdapter<Object, ?>) pairs;
        this.isSource = isSource;
        tree.setCellRenderer(new DefaultTreeCellRenderer() {
            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
                                                          int row, boolean hasFocus) {
                // Each row shows its item and, when paired, the item on the other side. Source
                // rows use "->" and destination rows "<-", e.g. "/users  ->  /v2/users".
                Object item = ((DefaultMutableTreeNode) value).getUserObject();
                String text = label(item);
                Object pair = pairOf(item);
                if (pair != null) {
                    text += (isSource ? "  ->  " : "  <-  ") + label(pair);
                }
                return super.getTreeCellRendererComponent(tree, text, selected, expanded, leaf, row, hasFocus);
            }
        });
        add(new JLabel(isSource ? "Service" : "Definition"), BorderLayout.NORTH);
        add(new JScrollPane(tree), BorderLayout.CENTER);
        add(countLabel, BorderLayout.SOUTH);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object pairOf(Object item) {
        // A node may carry no user object, such as the initial empty root.
        if (item == null) {
            return null;
        }
        // A source item is looked up as a source and a destination item as a destination. The raw
        // cast lets either type through.
        return isSource ? ((RestPairAdapter) pairs).getDestination(item) : ((RestPairAdapter) pairs).getSource(item);
    }

    /**
     * How an item is shown: a resource by its path, a method by its HTTP method and name, others by
     * their name.
     */
    static String label(Object item) {
        if (item instanceof RestResource) {
            return ((RestResource) item).getPath();
        } else if (item instanceof RestRefactoringResource) {
            return ((RestRefactoringResource) item).getPath();
        } else if (item instanceof RestMethod) {
            // An HTTP method then a name, e.g. "GET getUsers".
            return ((RestMethod) item).getMethod() + " " + ((RestMethod) item).getName();
        } else if (item instanceof RestRefactoringMethod) {
            return ((RestRefactoringMethod) item).getMethod() + " " + ((RestRefactoringMethod) item).getName();
        } else if (item instanceof AbstractRestService || item instanceof ModelItem) {
            return ((ModelItem) item).getName();
        }
        // Anything else goes through String.valueOf. Definition services and requests show their
        // name through toString, and null shows "null".
        return String.valueOf(item);
    }

    public void setOther(RestOperationTreePanel<?> other) {
        this.other = other;
    }

    public RestOperationTreePanel<?> getOther() {
        return other;
    }

    public JTree getTree() {
        return tree;
    }

    public boolean isSource() {
        return isSource;
    }

    /**
     * Shows the tree; the map gives the node of each item.
     */
    @SuppressWarnings("unchecked")
    public void setOperations(DefaultTreeModel model, Map<?, ? extends TreeNode> nodes) {
        // The map must hold the nodes of this model, because select looks items up in it.
        this.nodes = (Map<Object, TreeNode>) nodes;
        tree.setModel(model);
    }

    public void expandAll() {
        // getRowCount grows as rows expand, so the loop also reaches rows nested below them.
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
    }

    /**
     * Selects the node of the item; null clears the selection.
     */
    public void select(Object item) {
        TreeNode node = item == null ? null : nodes.get(item);
        if (node == null) {
            tree.clearSelection();
        } else {
            TreePath path = new TreePath(((DefaultMutableTreeNode) node).getPath());
            // Only a different path is set, so reselecting the current item does not set the same
            // selection again.
            if (!path.equals(tree.getSelectionPath())) {
                tree.setSelectionPath(path);
            }
            tree.scrollPathToVisible(path);
        }
    }

    /**
     * Shows how many items below the node (itself included) are paired.
     */
    public void setToggleCount(DefaultMutableTreeNode node) {
        if (node == null) {
            // A single space, not empty text, keeps the label's height.
            countLabel.setText(" ");
            return;
        }
        int all = 0;
        int paired = 0;
        // The node itself and all its descendants are counted. E.g. an unpaired resource with two
        // methods, one paired, shows "1 of 3 connected".
        for (Enumeration<TreeNode> below = node.depthFirstEnumeration(); below.hasMoreElements(); ) {
            all++;
            paired += pairOf(((DefaultMutableTreeNode) below.nextElement()).getUserObject()) != null ? 1 : 0;
        }
        countLabel.setText(paired + " of " + all + " connected");
    }

    public void updateNode(DefaultMutableTreeNode node) {
        if (node != null) {
            ((DefaultTreeModel) tree.getModel()).nodeChanged(node);
        }
        setToggleCount(node);
    }
}
