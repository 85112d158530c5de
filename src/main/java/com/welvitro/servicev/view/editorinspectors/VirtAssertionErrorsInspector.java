/*
 * Shows a mock result's assertion results as a list in a request inspector whose title carries
 * their count. applies accepts only exchanges that are a MockResultMessageExchange with a non-null
 * result and at least one assertion result. The constructor and buildUI cast without checking, so
 * they depend on that test.
 */
package com.welvitro.servicev.view.editorinspectors;

import com.eviware.soapui.impl.rest.panels.mock.MockResultMessageExchange;
import com.eviware.soapui.impl.wsdl.support.MessageExchangeModelItem;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.plugins.auto.PluginRequestInspector;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.inspectors.AbstractXmlInspector;
import com.welvitro.servicev.view.editorinspectors.renderer.VirtAssertionResultCellRenderer;

import javax.swing.JComponent;
import javax.swing.JList;

@PluginRequestInspector(inspectorId = "VirtAssertionResponseInspector", targetClass = MessageExchangeModelItem.class)
public class VirtAssertionErrorsInspector extends AbstractXmlInspector {

    private final MessageExchangeModelItem modelItem;
    private JComponent component;

    public VirtAssertionErrorsInspector(Editor model, MessageExchangeModelItem modelItem) {
        // The count is read once here, so the title stays the same if results change later.
        super("Assertions (" + ((MockResultMessageExchange) modelItem.getMessageExchange()).getMockResult()
                .getAssertionResults().size() + ")", "Shows Assertion Statuses", true,
                "VirtAssertionRequestInspector");
        this.modelItem = modelItem;
    }

    public JComponent getComponent() {
        if (component == null){
            component = buildUI();
        }
        return component;
    }

    public JComponent buildUI() {
        MockResult result = ((MockResultMessageExchange) modelItem.getMessageExchange()).getMockResult();
        // toArray copies the results when the panel is built, and getComponent builds it only
        // once, so the list is a snapshot.
        JList list = new JList(result.getAssertionResults().toArray());
        list.setCellRenderer(new VirtAssertionResultCellRenderer());
        return new CommonJScrollPane(list);
    }

    public static boolean applies(MessageExchangeModelItem messageExchangeModelItem) {
        if (messageExchangeModelItem.getMessageExchange() instanceof MockResultMessageExchange) {
            MockResult result = ((MockResultMessageExchange) messageExchangeModelItem.getMessageExchange()).getMockResult();
            if (result != null) {
                // An empty result list keeps the inspector from appearing.
                return !result.getAssertionResults().isEmpty();
            }
        }
        return false;
    }
}
