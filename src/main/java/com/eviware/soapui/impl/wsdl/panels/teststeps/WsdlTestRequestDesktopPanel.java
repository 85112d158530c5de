package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.support.components.ResponseXmlDocument;
import com.eviware.soapui.impl.wsdl.panels.request.AbstractWsdlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;

/**
 * The editor of a SOAP test request step.
 */
public class WsdlTestRequestDesktopPanel extends AbstractWsdlRequestDesktopPanel<WsdlTestRequestStep, WsdlTestRequest> {

    public WsdlTestRequestDesktopPanel(WsdlTestRequestStep modelItem) {
        super(modelItem, modelItem.getTestRequest());
    }

    public void setEndpointsModel(WsdlTestRequest request) {
        super.setEndpointsModel(request);
    }

    @Override
    protected void init(WsdlTestRequest request) {
        super.init(request);
    }

    @Override
    protected ModelItemXmlEditor<?, ?> buildResponseEditor() {
        // The response editor reads the request's response through a ResponseXmlDocument built on
        // this editor's request.
        return new WsdlResponseMessageEditor(new ResponseXmlDocument(getRequest()));
    }
}
