package com.eviware.soapui.ui;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * The tree of model items that a navigator shows.
 */
public class NavigatorTree extends JTree {

    public NavigatorTree(TreeModel treeModel) {
        super(treeModel);
    }
}
