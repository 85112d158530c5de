package com.eviware.soapui.support.editor.views.xml.outline.support;

import com.eviware.soapui.support.xml.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * An element or attribute of an XML message; an element's children are its attributes, then its
 * child elements.
 */
public class XmlTreeNode implements OutlineTreeNode {
    private final Node domNode;
    /**
     * Built on first use by getChildren() and then kept, so later changes to the DOM node do not
     * show here.
     */
    private List<XmlTreeNode> children;

    public XmlTreeNode(Node domNode) {
        this.domNode = domNode;
    }

    public Node getDomNode() {
        return domNode;
    }

    /**
     * The name, for an element that stands for a node of a JSON message the last step of its path.
     */
    public String getNodeName() {
        String jsonPath = (String) domNode.getUserData(XmlUtils.JSON_PATH);
        if (jsonPath != null) {
            // For a path "a.b.c" this gives "c"; a path without a dot is returned whole, since
            // lastIndexOf gives -1.
            return jsonPath.substring(jsonPath.lastIndexOf('.') + 1);
        }
        return domNode instanceof Attr ? "@" + domNode.getNodeName() : domNode.getNodeName();
    }

    /**
     * The text of an attribute or of an element without child elements, else null.
     */
    public String getNodeText() {
        // An element with attributes but no child elements still yields its text; only child
        // elements make it null.
        return getChildCount() > 0 && domNode instanceof Element && hasChildElements() ? null : domNode.getTextContent();
    }

    /**
     * Messages are read without their schema, so no node has a schema type.
     */
    public SchemaType getSchemaType() {
        return null;
    }

    public int getChildCount() {
        return getChildren().size();
    }

    public XmlTreeNode getChild(int index) {
        return getChildren().get(index);
    }

    private boolean hasChildElements() {
        for (XmlTreeNode child : getChildren()) {
            if (child.getDomNode() instanceof Element) {
                return true;
            }
        }
        return false;
    }

    private List<XmlTreeNode> getChildren() {
        if (children == null) {
            children = new ArrayList<>();
            NamedNodeMap attributes = domNode.getAttributes();
            for (int c = 0; attributes != null && c < attributes.getLength(); c++) {
                // Namespace declarations (xmlns attributes) are left out of the children.
                if (!"http://www.w3.org/2000/xmlns/".equals(attributes.item(c).getNamespaceURI())) {
                    children.add(new XmlTreeNode(attributes.item(c)));
                }
            }
            // Text, comments and processing instructions are skipped; only elements follow the
            // attributes.
            for (Node child = domNode.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element) {
                    children.add(new XmlTreeNode(child));
                }
            }
        }
        return children;
    }

    @Override
    public String toString() {
        String text = getNodeText();
        return text == null ? getNodeName() : getNodeName() + " = " + text;
    }
}
