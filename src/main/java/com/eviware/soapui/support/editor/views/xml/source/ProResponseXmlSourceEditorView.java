package com.eviware.soapui.support.editor.views.xml.source;

import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;

/**
 * The XML view of the response to a SOAP request, with the Get Data item in its popup when it has
 * the request.
 */
public class ProResponseXmlSourceEditorView extends XmlSourceEditorView<WsdlRequest> {

    public ProResponseXmlSourceEditorView(XmlEditor<?> xmlEditor, WsdlRequest request) {
        super(xmlEditor, request);
    }

    @Override
    protected void addPropertyExpansionPopup() {
        // The request may be null for this view; then no Get Data item is added to the popup.
        if (getModelItem() != null) {
            PropertyExpansionUI.addGetDataMenuItem(getInputArea(), getModelItem());
        }
    }
}
