/*
 * Adds an assertion that the selected node exists: "JsonPath Existence Match" on the node's
 * JSONPath for JSONPath content, or "XPath Match" on an exists( ... ) expression otherwise. The
 * base class runs the shared add-and-configure flow, and a usage event is recorded after each run.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.xml.DefaultXPathModifier;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.event.ActionEvent;

public class AddXPathExistenceAssertionAction extends AbstractAddXPathAssertionAction {
    public AddXPathExistenceAssertionAction(Assertable assertable, XmlOutlineEditorView xmlOutlineEditorView) {
        super("for Existence", assertable, xmlOutlineEditorView);
    }

    protected String createXPath(OutlineTreeNode node) {
        if (node instanceof JsonTreeNode) {
            JsonTreeNode jsonTreeNode = (JsonTreeNode) node;
            // JSON keeps the exact path, indexes included; the existence check is left to the
            // JsonPath Existence Match assertion.
            return jsonTreeNode.getJsonPath();
        } else {
            // Wraps the XML path as exists( path ), which XPath evaluates to true or false.
            return XmlUtils.createXPath(((XmlTreeNode) node).getDomNode(), true, false,
                    new DefaultXPathModifier("exists( ", ")"));
        }

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Usage is recorded after the base flow, however it ended.
        super.actionPerformed(e);
        Analytics.trackAction(ReadyApiActions.ADD_POINT_AND_CLICK_ASSERTION, "Type", "for Existence", "Source",
                getSourceRequest().getClass().toString());
    }

    @Override
    protected String getJsonPathAssertionId() {
        return "JsonPath Existence Match";
    }

    protected String createName(OutlineTreeNode node) {
        // For a node named id this gives "Check for existence of [id]".
        return "Check for existence of [" + node.getNodeName() + "]";
    }
}
