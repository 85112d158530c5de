/*
 * Adds an assertion that the selected node's content matches a regular expression the user types
 * in. The expression is requested while the path is built, so the prompt appears inside the base
 * class flow, before the assertion is named and configured. JSON paths get the expression appended
 * after a ##matches## marker for "JsonPath RegEx Match". XML paths are wrapped in an XPath
 * matches( ) call for "XPath Match".
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.xml.DefaultXPathModifier;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.event.ActionEvent;

public class AddXPathRegExContentAssertionAction extends AbstractAddXPathAssertionAction {
    public AddXPathRegExContentAssertionAction(Assertable assertable, XmlOutlineEditorView outlineEditor) {
        super("for Content matching RegEx", assertable, outlineEditor);
    }

    protected String createXPath(OutlineTreeNode node) {
        // The dialog title names JSONPath or XPath to fit the selected node.
        String regex = UISupport.prompt("Specify regular expression to match",
                node instanceof JsonTreeNode ? "Add JSONPath Assertion" : "Add XPath Assertion", (String) null);
        // When prompt returns null, the assertion is still added, built on the plain path just as
        // the content action builds it.
        if (regex == null) {
            if (node instanceof JsonTreeNode) {
                JsonTreeNode jsonTreeNode = (JsonTreeNode) node;
                return jsonTreeNode.getJsonPath();
            } else {
                return XmlUtils.createXPath(((XmlTreeNode) node).getDomNode(), false, true, null);
            }
        }

        if (node instanceof JsonTreeNode) {
            JsonTreeNode jsonTreeNode = (JsonTreeNode) node;
            // For $.name and the expression [A-Z]+ this yields $.name##matches##[A-Z]+.
            return jsonTreeNode.getJsonPath() + "##matches##" + regex;
        } else {
            // The expression goes into single quotes after the path, giving matches( path,
            // '[A-Z]+' ).
            return XmlUtils.createXPath(((XmlTreeNode) node).getDomNode(), false, true,
                    new DefaultXPathModifier("matches( ", ", '" + regex + "' )"));
        }

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        Analytics.trackAction(ReadyApiActions.ADD_POINT_AND_CLICK_ASSERTION, "Type",
                "for Content matching RegEx", "Source", getSourceRequest().getClass().toString());
    }

    @Override
    protected String getJsonPathAssertionId() {
        return "JsonPath RegEx Match";
    }

    protected String createName(OutlineTreeNode node) {
        // For a node named code this gives "Match content of [code] using RegEx".
        return "Match content of [" + node.getNodeName() + "] using RegEx";
    }
}
