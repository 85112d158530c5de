package com.eviware.soapui.impl.wsdl.panels.request;

import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestStep;
import com.eviware.soapui.support.editor.xml.XmlDocument;

/**
 * The editor of a step's SOAP request and its response.
 */
public abstract class AbstractWsdlRequestDesktopPanel<T extends HttpTestRequestStep, T2 extends WsdlRequest>
        extends AbstractHttpXmlRequestDesktopPanel<T, T2> {

    protected AbstractWsdlRequestDesktopPanel(T modelItem, T2 request) {
        super(modelItem, request);
    }

    /**
     * The editor of the SOAP response document.
     */
    public class WsdlResponseMessageEditor extends HttpResponseMessageEditor {

        public WsdlResponseMessageEditor(XmlDocument document) {
            super(document);
        }
    }
}
