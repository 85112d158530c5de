package com.eviware.soapui.support.editor.views.xml.outline.support;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableModel;

/**
 * A tree-table of the nodes of an XML message.
 */
public class XmlObjectTree extends JXTreeTable {

    public XmlObjectTree(TreeTableModel model, boolean editable) {
        super(model);
        setEditable(editable);
    }

    /**
     * The node of the selected row, or null.
     */
    public XmlTreeNode getSelectedTreeNode() {
        // With no row selected getSelectedRow() is negative, so no path is looked up for it.
        TreePath path = getSelectedRow() < 0 ? null : getPathForRow(getSelectedRow());
        // Every row's last path component is taken to be an XmlTreeNode; any other node type fails
        // the cast.
        return path == null ? null : (XmlTreeNode) path.getLastPathComponent();
    }

    public void release() {
    }
}
