package com.eviware.soapui.support.editor.views.xml.source;

import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;

/**
 * The XML view of a SOAP request with the Get Data item in its popup.
 */
public class ProRequestXmlSourceEditorView extends XmlSourceEditorView<WsdlRequest> {

    public ProRequestXmlSourceEditorView(XmlEditor<?> xmlEditor, WsdlRequest request) {
        super(xmlEditor, request);
    }

    @Override
    protected void addPropertyExpansionPopup() {
        // Called from buildUI after the input area is made, so getInputArea() is not null here.
        PropertyExpansionUI.addGetDataMenuItem(getInputArea(), getModelItem());
    }
}
