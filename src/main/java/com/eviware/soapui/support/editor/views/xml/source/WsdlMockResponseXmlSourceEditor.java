package com.eviware.soapui.support.editor.views.xml.source;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.support.editor.xml.XmlEditor;

/**
 * The XML view of a SOAP mock response.
 */
public class WsdlMockResponseXmlSourceEditor extends XmlSourceEditorView<WsdlMockResponse> {

    public WsdlMockResponseXmlSourceEditor(XmlEditor<?> xmlEditor, WsdlMockResponse mockResponse) {
        super(xmlEditor, mockResponse);
    }

    /**
     * The mock response the view was made with, typed for callers that need it as such.
     */
    public WsdlMockResponse getMockResponse() {
        return getModelItem();
    }
}
