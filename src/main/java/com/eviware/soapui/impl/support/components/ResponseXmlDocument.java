package com.eviware.soapui.impl.support.components;

import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpResponse;
import com.eviware.soapui.support.editor.xml.XmlDocument;

/**
 * The last response of a request, as a read-only document that follows the request's response.
 */
public class ResponseXmlDocument implements XmlDocument {
    private final AbstractHttpRequestInterface request;

    public ResponseXmlDocument(AbstractHttpRequestInterface request) {
        this.request = request;
    }

    @Override
    public String getXml() {
        HttpResponse response = request.getResponse();
        // No response yet shows as an empty document.
        return response == null ? "" : response.getContentAsString();
    }

    /**
     * Read-only: edits made in a view are dropped.
     */
    @Override
    public void setXml(String xml) {
    }

    @Override
    public void addDocumentListener(Runnable listener) {
        // Fires on every change of the request's response.
        request.addPropertyChangeListener(AbstractHttpRequestInterface.RESPONSE_PROPERTY, event -> listener.run());
    }
}
