package com.eviware.soapui.support.editor.views.xml.source;

import com.eviware.soapui.impl.rpc.XmlRpcRequest;
import com.eviware.soapui.support.editor.xml.XmlEditor;

/**
 * The XML view of an XML-RPC request.
 */
public class XmlRpcRequestXmlSourceEditor extends XmlSourceEditorView<XmlRpcRequest> {

    /**
     * No popup items are added; the empty addPropertyExpansionPopup of the plain view applies.
     */
    public XmlRpcRequestXmlSourceEditor(XmlEditor<?> xmlEditor, XmlRpcRequest xmlRpcRequest) {
        super(xmlEditor, xmlRpcRequest);
    }
}
