package com.eviware.soapui.support.editor.views.xml.source;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.editor.xml.XmlEditorView;

/**
 * Makes the "XML" view of XML editors: the plain source view, the mock response's own for mock
 * responses. Only XML editors get one.
 */
public class XmlSourceEditorViewFactory {

    public XmlEditorView createEditorView(XmlEditor xmlEditor) {
        // The view gets no model item, so getModelItem() returns null for it.
        return new XmlSourceEditorView<>(xmlEditor, null);
    }

    public String getViewId() {
        return "XML";
    }

    public EditorView<?> createRequestEditorView(Editor<?> editor, ModelItem modelItem) {
        // Editors that are not XML editors get no view from this factory.
        if (!(editor instanceof XmlEditor)) {
            return null;
        }
        if (modelItem instanceof WsdlMockResponse) {
            // For a mock response the request side shows the request it answers.
            return new WsdlMockRequestXmlSourceEditor((XmlEditor<?>) editor, (WsdlMockResponse) modelItem);
        }
        return new XmlSourceEditorView<>((XmlEditor<?>) editor, modelItem);
    }

    public EditorView<?> createResponseEditorView(Editor<?> editor, ModelItem modelItem) {
        if (!(editor instanceof XmlEditor)) {
            return null;
        }
        if (modelItem instanceof WsdlMockResponse) {
            return new WsdlMockResponseXmlSourceEditor((XmlEditor<?>) editor, (WsdlMockResponse) modelItem);
        }
        // Any other model item, null included, gets the plain view.
        return new XmlSourceEditorView<>((XmlEditor<?>) editor, modelItem);
    }
}
