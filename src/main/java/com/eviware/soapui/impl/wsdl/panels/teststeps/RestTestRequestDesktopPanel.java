package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;

/**
 * The editor of a REST test request step: the parameters and body of the request (also as a
 * form) and its headers.
 */
public class RestTestRequestDesktopPanel extends AbstractHttpXmlRequestDesktopPanel<RestTestRequestStep, RestTestRequest> {

    public RestTestRequestDesktopPanel(RestTestRequestStep modelItem) {
        // The editor is bound to the test request the step holds when the editor is built.
        super(modelItem, modelItem.getTestRequest());
    }

    public void setEndpointsModel(RestTestRequest request) {
        super.setEndpointsModel(request);
    }

    @Override
    protected void init(RestTestRequest request) {
        super.init(request);
    }
}
