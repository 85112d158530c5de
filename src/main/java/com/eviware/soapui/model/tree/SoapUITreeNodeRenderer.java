package com.eviware.soapui.model.tree;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws a navigator node as the name and icon of its model item.
 */
public class SoapUITreeNodeRenderer extends DefaultTreeCellRenderer {

    public SoapUITreeNodeRenderer(JTree tree) {
        setFont(tree.getFont());
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Runs first to set selection colours and borders. Text and icon are then replaced for
        // navigator nodes, while other values keep the default rendering.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (value instanceof SoapUITreeNode) {
            setText(((SoapUITreeNode) value).getModelItem().getName());
            setIcon(((SoapUITreeNode) value).getModelItem().getIcon());
        }
        // One component serves every cell, so each call sets everything it shows.
        return this;
    }
}
