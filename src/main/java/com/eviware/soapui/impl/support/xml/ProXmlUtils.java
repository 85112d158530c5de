package com.eviware.soapui.impl.support.xml;

import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Helpers for the nodes of XML messages.
 */
public class ProXmlUtils {

    /**
     * True for an attribute or an element without child elements.
     */
    public static boolean isLeaf(XmlTreeNode node) {
        // Only element children count. A node with only text or comment children is a leaf, and so
        // is an attribute, whose DOM children are never elements.
        for (Node child = node.getDomNode().getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return false;
            }
        }
        return true;
    }
}
