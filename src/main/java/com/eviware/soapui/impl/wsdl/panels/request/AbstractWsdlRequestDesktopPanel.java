package com.eviware.soapui.impl.wsdl.panels.request;

import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.xml.XmlDocument;

/**
 * The editor of a SOAP request, a step's or an operation's own, and its response.
 */
public abstract class AbstractWsdlRequestDesktopPanel<T extends ModelItem, T2 extends WsdlRequest>
        extends AbstractHttpXmlRequestDesktopPanel<T, T2> {

    /**
     * The model item and the request may be one object, as for an operation's own request, or a
     * holder and its request.
     */
    protected AbstractWsdlRequestDesktopPanel(T modelItem, T2 request) {
        super(modelItem, request);
    }

    /**
     * The editor of the SOAP response document.
     */
    public class WsdlResponseMessageEditor extends HttpResponseMessageEditor {

        /**
         * Adds nothing to the HTTP response editor beyond the type.
         */
        public WsdlResponseMessageEditor(XmlDocument document) {
            super(document);
        }
    }
}
