package com.eviware.soapui.impl.wsdl.teststeps.assertions;

import com.eviware.soapui.assertion.messagecontent.MessageContent;
import com.eviware.soapui.assertion.messagecontent.MessageContentElement;
import com.eviware.soapui.assertion.messagecontent.Operator;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.MessageContentTree;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionException;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.support.JsonPathFacade;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonTreeNode;
import com.eviware.soapui.support.xml.XmlUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;

import org.apache.xmlbeans.XmlCursor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Checks nodes of an XML response (by XPath) or a JSON one (by JSON path) each by its operator and
 * expected value. In AI mode, configuring
 * it on an empty assertion takes every leaf of the current response with its value.
 */
public class MessageContentAssertion extends WsdlMessageAssertion {
    public static final String ID = "Message Content Assertion";
    private static final QName ELEMENT = new QName("element");

    public MessageContentAssertion(TestAssertionConfig config, Assertable assertable) {
        super(config, assertable);
    }

    public boolean isAiMode() {
        return Boolean.parseBoolean(readSetting("aiMode"));
    }

    public void setAiMode(boolean aiMode) {
        writeSetting("aiMode", String.valueOf(aiMode));
    }

    /**
     * The node checks as saved in the configuration.
     */
    public MessageContent getMessageContent() {
        MessageContent content = new MessageContent();
        content.setMessage(getAssertable().getAssertableContent());
        XmlCursor cursor = getConfig().getConfiguration().newCursor();
        try {
            for (boolean found = cursor.toChild(ELEMENT); found; found = cursor.toNextSibling(ELEMENT)) {
                content.addElement(new MessageContentElement(cursor.getAttributeText(new QName("xpath")),
                        Operator.newInstance(cursor.getAttributeText(new QName("operator"))), cursor.getTextValue(),
                        !"false".equals(cursor.getAttributeText(new QName("enabled")))));
            }
        } finally {
            cursor.dispose();
        }
        return content;
    }

    public void setMessageContent(MessageContent content) {
        XmlCursor cursor = getConfig().getConfiguration().newCursor();
        try {
            while (cursor.toChild(ELEMENT)) {
                cursor.removeXml();
                cursor.dispose();
                cursor = getConfig().getConfiguration().newCursor();
            }
            cursor.toEndToken();
            for (MessageContentElement element : content.getElements()) {
                cursor.beginElement(ELEMENT);
                cursor.insertAttributeWithValue("xpath", element.getXpath());
                cursor.insertAttributeWithValue("operator", element.getOperator().name());
                cursor.insertAttributeWithValue("enabled", String.valueOf(element.isEnabled()));
                cursor.insertChars(element.getExpectedValue() == null ? "" : element.getExpectedValue());
                cursor.toNextToken();
            }
        } finally {
            cursor.dispose();
        }
    }

    /**
     * Shows the checks in the message content tree; OK keeps the edits, Cancel gives false.
     * Without a screen the checks are kept as they are.
     */
    @Override
    public boolean configure() {
        if (isAiMode() && getMessageContent().getElements().isEmpty()) {
            try {
                MessageContent content = new MessageContent();
                addLeaves(readMessage(getAssertable().getAssertableContent()).getDocumentElement(), content);
                setMessageContent(content);
            } catch (Exception e) {
                return false;
            }
        }
        if (GraphicsEnvironment.isHeadless()) {
            return true;
        }
        MessageContent content = getMessageContent();
        MessageContentTree tree = new MessageContentTree(content, getParent());
        tree.expandAll();
        JDialog dialog = new JDialog(UISupport.getMainFrame(), getName(), true);
        boolean[] accepted = {false};
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton okButton = new JButton(new AbstractAction("OK") {
            public void actionPerformed(ActionEvent e) {
                accepted[0] = true;
                dialog.dispose();
            }
        });
        buttons.add(okButton);
        buttons.add(new JButton(new AbstractAction("Cancel") {
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        }));
        dialog.getRootPane().setDefaultButton(okButton);
        dialog.getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.setSize(700, 450);
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
        tree.release();
        if (accepted[0]) {
            setMessageContent(content);
        }
        return accepted[0];
    }

    private static void addLeaves(Element element, MessageContent content) {
        boolean leaf = true;
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                leaf = false;
                addLeaves((Element) child, content);
            }
        }
        if (leaf) {
            content.addElement(new MessageContentElement(XmlUtils.createXPath(element, true), Operator.EQUALS, element.getTextContent(), true));
        }
    }

    @Override
    protected void internalAssert(String content, Object result, TestCaseRunContext context) throws AssertionException {
        Document document = readMessage(content);
        if (document == null) {
            throw new AssertionException("Response is neither XML nor JSON");
        }
        JsonPathFacade json = document.getDocumentElement().getUserData(XmlUtils.JSON_PATH) == null ? null : new JsonPathFacade(content);
        List<String> failures = new ArrayList<>();
        for (MessageContentElement element : getMessageContent().getElements()) {
            if (!element.isEnabled()) {
                continue;
            }
            String actual;
            try {
                if (json != null) {
                    actual = json.readStringValue(element.getXpath());
                } else {
                    NodeList nodes = (NodeList) new net.sf.saxon.xpath.XPathFactoryImpl().newXPath()
                        .evaluate(element.getXpath(), document, XPathConstants.NODESET);
                    actual = nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
                }
            } catch (Exception e) {
                throw new AssertionException("Path [" + element.getXpath() + "] could not be applied: " + e.getMessage());
            }
            String expected = context == null ? element.getExpectedValue() : context.expand(element.getExpectedValue());
            element.setActualValue(actual);
            element.setAssertionPassed(element.getOperator().passes(actual, expected));
            if (!element.isAssertionPassed()) {
                failures.add("[" + element.getXpath() + "] " + actual + " " + element.getOperator() + " " + expected);
            }
        }
        if (!failures.isEmpty()) {
            throw new AssertionException("Message content does not match: " + String.join(", ", failures));
        }
    }

    /**
     * The message as a DOM: an XML one as it is; a JSON one as an element for each of its nodes
     * that holds the node's JSON path (as the outline view gives it), a leaf holding its value;
     * null when the message is neither.
     */
    public static Document readMessage(String content) {
        try {
            return parse(content);
        } catch (Exception notXml) {
            if (!JsonUtil.seemsToBeJson(content)) {
                return null;
            }
        }
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            document.appendChild(jsonElement(document, new JsonTreeNode("$", "$", new ObjectMapper().readTree(content))));
            return document;
        } catch (Exception e) {
            return null;
        }
    }

    private static Element jsonElement(Document document, JsonTreeNode node) {
        Element element = document.createElement("json");
        element.setUserData(XmlUtils.JSON_PATH, node.getJsonPath(), null);
        if (node.getValue().isValueNode()) {
            element.setTextContent(node.getValue().asText());
        }
        for (int c = 0; c < node.getChildCount(); c++) {
            element.appendChild(jsonElement(document, node.getChild(c)));
        }
        return element;
    }

    private static Document parse(String content) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(content)));
    }
}
