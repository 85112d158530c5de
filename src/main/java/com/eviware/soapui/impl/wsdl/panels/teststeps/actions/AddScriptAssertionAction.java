/*
 * Adds a Groovy script assertion that checks that the XML node selected in the outline editor
 * exists. The node's DOM node is turned into XPath data, and a script generator for the request
 * writes the assertion script from it. The assertion is named after the node and then configures
 * itself. JSON nodes are refused with an error message, and every run that reaches the end records
 * a usage event.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.GroovyScriptAssertion;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.xml.XPathData;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AddScriptAssertionAction extends AbstractAction {
    private final TestRequest testRequest;
    private final XmlOutlineEditorView editorView;

    public AddScriptAssertionAction(TestRequest testRequest, XmlOutlineEditorView editorView) {
        super("for Existence with Script");
        this.testRequest = testRequest;
        this.editorView = editorView;
    }

    public void actionPerformed(ActionEvent e) {
        OutlineTreeNode outlineTreeNode = editorView.getSelectedTreeNode();
        // Only XML tree nodes are handled; any other node type, JSON included, ends with an error
        // message.
        if (!(outlineTreeNode instanceof XmlTreeNode)) {
            UISupport.showErrorMessage("Not implemented for JSON!");
            return;
        }

        XmlTreeNode node = (XmlTreeNode) outlineTreeNode;
        if (node == null) {
            UISupport.showErrorMessage("No target node selected");
            return;
        }

        GroovyScriptAssertion assertion = (GroovyScriptAssertion) testRequest.addAssertion("Script Assertion");
        // XPath data for the DOM node feeds the script generator chosen for this request.
        XPathData data = XmlUtils.createXPathData(node.getDomNode(), false, false, false);
        assertion.setScriptText(SoapUIScriptEngineRegistry.createScriptGenerator(testRequest)
                .createScriptAssertionForExists(data));
        assertion.setName("Assert node [" + node.getNodeName() + "]");
        // If configure returns false, the added assertion is taken out again.
        if (!assertion.configure()) {
            testRequest.removeAssertion(assertion);
        }

        // Recorded after the attempt whether or not the assertion was kept, with the request's
        // class name as the source.
        Analytics.trackAction(ReadyApiActions.ADD_POINT_AND_CLICK_ASSERTION, "Type", "for Existence with Script",
                "Source", testRequest.getClass().toString());
    }
}
