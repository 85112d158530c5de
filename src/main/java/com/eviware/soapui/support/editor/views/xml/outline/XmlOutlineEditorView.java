package com.eviware.soapui.support.editor.views.xml.outline;

import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddScriptAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddXPathContentAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddXPathCountAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddXPathExistenceAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddXPathRegExContentAssertionAction;
import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.BorderLayout;
import java.io.StringReader;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/**
 * The "Outline" view of a message: its XML or JSON nodes as a tree whose popup menu adds a
 * point-and-click assertion for the selected node to the assertable.
 */
public class XmlOutlineEditorView extends JPanel {
    private static final Logger log = Logger.getLogger(XmlOutlineEditorView.class);
    private final Assertable assertable;
    private final JTree tree = new JTree(new DefaultMutableTreeNode());

    public XmlOutlineEditorView(Assertable assertable) {
        super(new BorderLayout());
        this.assertable = assertable;
        add(new JScrollPane(tree), BorderLayout.CENTER);
        JMenu addAssertion = new JMenu("Add Assertion");
        addAssertion.add(new AddXPathExistenceAssertionAction(assertable, this));
        addAssertion.add(new AddXPathContentAssertionAction(assertable, this));
        addAssertion.add(new AddXPathCountAssertionAction(assertable, this));
        addAssertion.add(new AddXPathRegExContentAssertionAction(assertable, this));
        if (assertable instanceof TestRequest) {
            addAssertion.add(new AddScriptAssertionAction((TestRequest) assertable, this));
        }
        JPopupMenu popup = new JPopupMenu();
        popup.add(addAssertion);
        tree.setComponentPopupMenu(popup);
        setContent(assertable.getAssertableContent());
    }

    /**
     * Shows the nodes of the message; text that is neither JSON nor XML shows an empty tree.
     */
    public void setContent(String content) {
        OutlineTreeNode root = null;
        try {
            if (PathLanguage.forContent(content) == PathLanguage.JSONPATH) {
                root = new JsonTreeNode("$", "$", new ObjectMapper().readTree(content));
            } else if (content != null && !content.trim().isEmpty()) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                root = new XmlTreeNode(factory.newDocumentBuilder().parse(new InputSource(new StringReader(content))).getDocumentElement());
            }
        } catch (Exception e) {
            log.debug("Message is not JSON or XML: " + e.getMessage());
        }
        tree.setModel(new DefaultTreeModel(root == null ? new DefaultMutableTreeNode() : createTreeNode(root)));
    }

    private static DefaultMutableTreeNode createTreeNode(OutlineTreeNode node) {
        DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(node);
        for (int c = 0; c < node.getChildCount(); c++) {
            treeNode.add(createTreeNode(node.getChild(c)));
        }
        return treeNode;
    }

    /**
     * The message node selected in the tree, or null.
     */
    public OutlineTreeNode getSelectedTreeNode() {
        Object selected = tree.getLastSelectedPathComponent();
        Object node = selected == null ? null : ((DefaultMutableTreeNode) selected).getUserObject();
        return node instanceof OutlineTreeNode ? (OutlineTreeNode) node : null;
    }
}
