package com.eviware.soapui.ui;

import com.eviware.soapui.model.tree.SoapUITreeNode;

public interface NavigatorListener {

    /**
     * treeNode is null when nothing is left selected.
     */
    void nodeSelected(SoapUITreeNode treeNode);
}
