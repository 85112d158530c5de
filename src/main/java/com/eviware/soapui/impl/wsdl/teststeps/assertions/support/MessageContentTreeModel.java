package com.eviware.soapui.impl.wsdl.teststeps.assertions.support;

import com.eviware.soapui.assertion.messagecontent.MessageContent;
import com.eviware.soapui.assertion.messagecontent.MessageContentElement;
import com.eviware.soapui.assertion.messagecontent.Operator;
import com.eviware.soapui.impl.support.xml.ProXmlUtils;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.xml.XmlUtils;

import com.eviware.soapui.impl.wsdl.teststeps.assertions.MessageContentAssertion;

import javax.swing.tree.TreePath;

import org.apache.xmlbeans.SchemaTypeSystem;
import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.AbstractTreeTableModel;
import org.w3c.dom.Document;

/**
 * The rows of the message content tree: the message's nodes with the check kept for each, in the
 * columns node, type, value, include, operator, expected value and failed value.
 */
public class MessageContentTreeModel extends AbstractTreeTableModel {
    /**
     * The column indexes follow this order: 3 include, 4 operator, 5 expected value, 6 failed
     * value. getColumnClass, getValueAt, isCellEditable and setValueAt all rely on it.
     */
    private static final String[] COLUMNS = {"Node", "Type", "Value", "", "Operator", "Expected Value", "Failed Value"};
    private MessageContent messageContent;
    private JXTreeTable tree;

    public MessageContentTreeModel(SchemaTypeSystem schemaTypeSystem) {
        // The root stays null until setMessageContent is called.
        super(null);
    }

    /**
     * Shows the nodes of the content's XML or JSON message; a message that is neither shows none.
     */
    public void setMessageContent(MessageContent messageContent) {
        this.messageContent = messageContent;
        Document document = MessageContentAssertion.readMessage(messageContent.getMessage());
        // A message that cannot be read gives a null root, so the tree shows no rows.
        root = document == null ? null : new XmlTreeNode(document.getDocumentElement());
        modelSupport.fireNewRoot();
    }

    public void setTree(JXTreeTable tree) {
        this.tree = tree;
    }

    public XmlTreeNode getRootNode() {
        return (XmlTreeNode) root;
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // Columns 0 and 1 hold the node itself, so their renderers read the name and type from it.
        return column == 3 ? Boolean.class : column == 4 ? Operator.class : column <= 1 ? XmlTreeNode.class : String.class;
    }

    public Object getValueAt(Object node, int column) {
        XmlTreeNode treeNode = (XmlTreeNode) node;
        // Reading never creates a check; only setValueAt and enableElementWithoutRecomparing add
        // one.
        MessageContentElement element = getElement(treeNode, false);
        switch (column) {
            case 0:
            case 1:
                return treeNode;
            case 2:
                return ProXmlUtils.isLeaf(treeNode) ? treeNode.getDomNode().getTextContent() : "";
            case 3:
                return element != null && element.isEnabled();
            case 4:
                return element == null ? Operator.NO_OPERATOR : element.getOperator();
            case 5:
                return element == null ? null : element.getExpectedValue();
            default:
                // The failed value is shown only for a check that exists and did not pass.
                return element == null || element.isAssertionPassed() ? "" : element.getActualValue();
        }
    }

    @Override
    public boolean isCellEditable(Object node, int column) {
        // Only leaves can be edited, and only in the include, operator and expected value columns.
        return column >= 3 && column <= 5 && ProXmlUtils.isLeaf((XmlTreeNode) node);
    }

    @Override
    public void setValueAt(Object value, Object node, int column) {
        // The first edit of a leaf adds its check: disabled, with EQUALS, expecting the node's
        // current text.
        MessageContentElement element = getElement((XmlTreeNode) node, true);
        if (column == 3) {
            element.setEnabled(Boolean.TRUE.equals(value));
        } else if (column == 4) {
            // A value that is not an Operator, such as editor text, is turned into one by its
            // string.
            element.setOperator(value instanceof Operator ? (Operator) value : Operator.newInstance(String.valueOf(value)));
        } else if (column == 5) {
            element.setExpectedValue(value == null ? null : value.toString());
        }
        if (tree != null) {
            // The selected row is refreshed; with no selection getPathForRow gives null, so the
            // root is refreshed instead.
            modelSupport.firePathChanged(tree.getPathForRow(tree.getSelectedRow()) == null ? new TreePath(root)
                    : tree.getPathForRow(tree.getSelectedRow()));
        }
    }

    /**
     * Includes the leaf's check without asserting it anew.
     */
    public void enableElementWithoutRecomparing(XmlTreeNode node) {
        getElement(node, true).setEnabled(true);
    }

    private MessageContentElement getElement(XmlTreeNode node, boolean create) {
        if (messageContent == null) {
            return null;
        }
        // Checks are keyed by the node's XPath, so nodes with the same XPath share one check.
        String xpath = XmlUtils.createXPath(node.getDomNode(), true);
        MessageContentElement element = messageContent.getByXpath(xpath);
        if (element == null && create) {
            element = new MessageContentElement(xpath, Operator.EQUALS, node.getDomNode().getTextContent(), false);
            messageContent.addElement(element);
        }
        return element;
    }

    public Object getChild(Object parent, int index) {
        return ((XmlTreeNode) parent).getChild(index);
    }

    public int getChildCount(Object parent) {
        return ((XmlTreeNode) parent).getChildCount();
    }

    public int getIndexOfChild(Object parent, Object child) {
        for (int i = 0; i < getChildCount(parent); i++) {
            // Children are compared by their DOM node, not by the wrapper objects.
            if (((XmlTreeNode) parent).getChild(i).getDomNode() == ((XmlTreeNode) child).getDomNode()) {
                return i;
            }
        }
        return -1;
    }

    public void release() {
        // After release, edits no longer fire a path change.
        tree = null;
    }
}
