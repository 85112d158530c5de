package com.eviware.soapui.impl.wsdl.panels.request;

import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.support.components.ResponseXmlDocument;
import com.eviware.soapui.impl.wsdl.WsdlRequest;

/**
 * The editor of a SOAP operation's own request: its endpoint, envelope, Submit and the response.
 */
public class WsdlRequestDesktopPanel extends AbstractWsdlRequestDesktopPanel<WsdlRequest, WsdlRequest> {

    public WsdlRequestDesktopPanel(WsdlRequest request) {
        // The request is both the model item and the request edited.
        super(request, request);
    }

    @Override
    protected ModelItemXmlEditor<?, ?> buildResponseEditor() {
        // Shows the response of this same request.
        return new WsdlResponseMessageEditor(new ResponseXmlDocument(getRequest()));
    }
}
