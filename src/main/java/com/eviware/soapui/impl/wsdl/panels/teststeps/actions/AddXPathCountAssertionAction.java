/*
 * Adds an assertion that counts how many nodes match the selected node's path: "JsonPath Count"
 * for JSONPath content, and "XPath Match" on a count expression otherwise. It supplies only the
 * path, name and JSON assertion id to the base class flow and records a usage event after each
 * run.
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

public class AddXPathCountAssertionAction extends AbstractAddXPathAssertionAction {
    public AddXPathCountAssertionAction(Assertable assertable, XmlOutlineEditorView xmlOutlineEditorView) {
        super("for Count", assertable, xmlOutlineEditorView);
    }

    protected String createXPath(OutlineTreeNode node) {
        if (node instanceof JsonTreeNode) {
            JsonTreeNode jsonTreeNode = (JsonTreeNode) node;
            // Every numeric index becomes a wildcard so all siblings are counted, for example
            // $.items[2].id becomes $.items[*].id.
            return jsonTreeNode.getJsonPath().replaceAll("\\[\\d+\\]", "\\[\\*\\]");
        } else {
            // The modifier wraps the XPath as count( path ), so the assertion checks a number
            // rather than node content.
            return XmlUtils.createXPath(((XmlTreeNode) node).getDomNode(), true, false,
                new DefaultXPathModifier("count( ", ")"));
        }

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        // Usage is recorded after the base flow, with the assertable's class name as the source.
        Analytics.trackAction(ReadyApiActions.ADD_POINT_AND_CLICK_ASSERTION, "Type", "for Count", "Source",
                getSourceRequest().getClass().toString());
    }

    @Override
    protected String getJsonPathAssertionId() {
        return "JsonPath Count";
    }

    protected String createName(OutlineTreeNode node) {
        // For a node named item this gives "Check count of [item]".
        return "Check count of [" + node.getNodeName() + "]";
    }
}
