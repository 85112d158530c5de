package com.eviware.soapui.support.editor.views.xml.outline.support;

/**
 * A node of a message shown in the outline editor: an XML element or attribute, or a JSON field.
 */
public interface OutlineTreeNode {

    String getNodeName();

    int getChildCount();

    /**
     * The index runs from 0 to getChildCount() - 1.
     */
    OutlineTreeNode getChild(int index);
}
