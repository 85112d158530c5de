/*
 * Point-and-click action that adds an assertion matching the content of the selected node:
 * "JsonPath Match" for JSONPath content, "XPath Match" otherwise. It supplies the path and name to
 * the shared flow in its base class and records a usage event after each run.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.event.ActionEvent;

public class AddXPathContentAssertionAction extends AbstractAddXPathAssertionAction {

    public AddXPathContentAssertionAction(Assertable assertable, XmlOutlineEditorView editorView) {
        super("for Content", assertable, editorView);
    }

    protected String createXPath(OutlineTreeNode node) {
         // JSON nodes use their JSONPath unchanged; XML nodes get an XPath built from the DOM node
         // with no modifier wrapped around it.
         if (node instanceof JsonTreeNode) {
             JsonTreeNode jsonTreeNode = (JsonTreeNode) node;
             return jsonTreeNode.getJsonPath();
         } else {
             return XmlUtils.createXPath(((XmlTreeNode) node).getDomNode(), false, true, null);
         }

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The base flow runs first, and the usage event is recorded afterwards even when no node
        // was selected.
        super.actionPerformed(e);
        Analytics.trackAction(ReadyApiActions.ADD_POINT_AND_CLICK_ASSERTION, "Type", "for Content", "Source",
                getSourceRequest().getClass().toString());
    }

    @Override
    protected String getJsonPathAssertionId() {
        return "JsonPath Match";
    }

    protected String createName(OutlineTreeNode node) {
        // For a node named price this gives "Match content of [price]".
        return "Match content of [" + node.getNodeName() + "]";
    }
}
