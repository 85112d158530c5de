/*
 * Base for menu actions that add a path-based assertion for the node selected in an outline editor
 * view. actionPerformed takes the selected node, and addAssertion picks the assertion type from
 * the kind of content being asserted. It then fills in the path and name from the subclass hooks
 * createXPath and createName and lets the assertion configure itself. Subclasses supply only the
 * path, the name and the JSONPath assertion id.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.XPathContainsAssertion;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public abstract class AbstractAddXPathAssertionAction extends AbstractAction {
    private final Assertable assertable;
    private final XmlOutlineEditorView editorView;

    public AbstractAddXPathAssertionAction(String title, Assertable assertable, XmlOutlineEditorView editorView) {
        super(title);
        this.assertable = assertable;
        this.editorView = editorView;
    }

    protected abstract String createXPath(OutlineTreeNode node);

    public void actionPerformed(ActionEvent e) {
        OutlineTreeNode node = getTreeNode();
        // With nothing selected the user gets an error and no assertion is added.
        if (node == null) {
            UISupport.showErrorMessage("No target node selected");
            return;
        }
        addAssertion(node);
    }

    protected OutlineTreeNode getTreeNode() {
        return editorView.getSelectedTreeNode();
    }

    protected void addAssertion(OutlineTreeNode node) {
        // The language detected from the current content picks the assertion type through
        // getAssertionId.
        PathLanguage pathLanguage = PathLanguage.forContent(assertable.getAssertableContent());

        // The assertion is added first and filled in afterwards; the cast expects every id used
        // here to produce an XPathContainsAssertion.
        XPathContainsAssertion assertion = (XPathContainsAssertion) assertable.addAssertion(getAssertionId(pathLanguage));
        assertion.setPath(createXPath(node));
        assertion.selectFromCurrent();
        assertion.setName(createName(node));
        // When configure returns false, the assertion just added is removed so none stays behind.
        if (!assertion.configure()) {
            assertable.removeAssertion(assertion);
        }
    }

    protected String getAssertionId(PathLanguage pathLanguage) {
        // Only JSONPath content uses the subclass's id; every other language falls back to "XPath
        // Match".
        if (PathLanguage.JSONPATH == pathLanguage) {
            return getJsonPathAssertionId();
        } else {
            return "XPath Match";
        }
    }

    protected abstract String getJsonPathAssertionId();

    protected abstract String createName(OutlineTreeNode node);

    public XmlOutlineEditorView getOutlineEditor() {
        return editorView;
    }

    public Assertable getSourceRequest() {
        return assertable;
    }
}
