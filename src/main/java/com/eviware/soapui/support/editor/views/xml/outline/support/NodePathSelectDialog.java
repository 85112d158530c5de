package com.eviware.soapui.support.editor.views.xml.outline.support;

import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.support.UISupport;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.StringReader;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Lets the user pick a node of an XML or JSON message in a tree; the path of the picked node, an
 * XPath or a JSONPath, can be edited before it is taken.
 */
public class NodePathSelectDialog extends JDialog {
    private final JTextField pathField = new JTextField();
    private String selectedPath;

    private NodePathSelectDialog(String title, String info, DefaultMutableTreeNode root, String currentPath) {
        super(UISupport.getMainFrame(), title, true);
        JTree tree = new JTree(root);
        tree.addTreeSelectionListener(e -> {
            TreePath path = e.getNewLeadSelectionPath();
            if (path != null) {
                pathField.setText(((NodeEntry) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject()).path);
            }
        });
        pathField.setText(currentPath == null ? "" : currentPath);
        JPanel content = new JPanel(new BorderLayout(4, 4));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(new JLabel(info), BorderLayout.NORTH);
        content.add(new JScrollPane(tree), BorderLayout.CENTER);
        content.add(pathField, BorderLayout.SOUTH);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> {
            selectedPath = pathField.getText();
            setVisible(false);
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> setVisible(false));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(content, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(500, 450);
        setLocationRelativeTo(getOwner());
    }

    /**
     * The path of the node that the user picked in the content, or null when the dialog was
     * cancelled or the content cannot be read.
     */
    public static String selectNodePath(String title, String info, String content, String currentPath, PathLanguage pathLanguage) {
        DefaultMutableTreeNode root;
        try {
            if (pathLanguage == PathLanguage.JSONPATH) {
                root = jsonNode("$", "$", new ObjectMapper().readTree(content));
            } else {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                Element element = factory.newDocumentBuilder()
                        .parse(new InputSource(new StringReader(content))).getDocumentElement();
                root = xmlNode(element, "/" + localName(element));
            }
        } catch (Exception e) {
            UISupport.showErrorMessage(e);
            return null;
        }
        NodePathSelectDialog dialog = new NodePathSelectDialog(title, info, root, currentPath);
        dialog.setVisible(true);
        dialog.dispose();
        return dialog.selectedPath;
    }

    private static DefaultMutableTreeNode xmlNode(Element element, String path) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(new NodeEntry(element.getNodeName(), path));
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                node.add(xmlNode((Element) child, path + "/" + localName((Element) child) + position((Element) child)));
            }
        }
        return node;
    }

    /**
     * The name of the element without its prefix: the query match reads requests without their
     * namespaces.
     */
    private static String localName(Element element) {
        return element.getNodeName().substring(element.getNodeName().indexOf(':') + 1);
    }

    /**
     * "[n]" when other siblings have the same name, else nothing.
     */
    private static String position(Element element) {
        int index = 1;
        int count = 0;
        for (Node sibling = element.getParentNode().getFirstChild(); sibling != null; sibling = sibling.getNextSibling()) {
            if (sibling instanceof Element && sibling.getNodeName().equals(element.getNodeName())) {
                count++;
                if (sibling == element) {
                    index = count;
                }
            }
        }
        return count > 1 ? "[" + index + "]" : "";
    }

    private static DefaultMutableTreeNode jsonNode(String label, String path, JsonNode json) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(new NodeEntry(label, path));
        if (json.isObject()) {
            for (Iterator<Map.Entry<String, JsonNode>> fields = json.fields(); fields.hasNext(); ) {
                Map.Entry<String, JsonNode> field = fields.next();
                node.add(jsonNode(field.getKey(), path + "." + field.getKey(), field.getValue()));
            }
        } else if (json.isArray()) {
            for (int i = 0; i < json.size(); i++) {
                node.add(jsonNode("[" + i + "]", path + "[" + i + "]", json.get(i)));
            }
        }
        return node;
    }

    private static final class NodeEntry {
        private final String label;
        private final String path;

        private NodeEntry(String label, String path) {
            this.label = label;
            this.path = path;
        }

        @Override
        public String toString() {
            return label;
        }
    }
}
