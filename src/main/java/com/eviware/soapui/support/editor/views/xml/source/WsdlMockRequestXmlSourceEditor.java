package com.eviware.soapui.support.editor.views.xml.source;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.support.editor.xml.XmlEditor;

/**
 * The XML view of the request that a SOAP mock response answers.
 */
public class WsdlMockRequestXmlSourceEditor extends XmlSourceEditorView<WsdlMockResponse> {

    public WsdlMockRequestXmlSourceEditor(XmlEditor<?> xmlEditor, WsdlMockResponse mockResponse) {
        super(xmlEditor, mockResponse);
    }

    /**
     * The same mock response the view was made with; the view keeps no other object for the
     * request.
     */
    public WsdlMockResponse getMockResponse() {
        return getModelItem();
    }
}
