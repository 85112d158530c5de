package com.eviware.soapui.impl.rest.panels.request;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;

/**
 * The editor of a REST method's own request: its endpoint, parameters, body and headers, Submit and
 * the response.
 */
public class RestRequestDesktopPanel extends AbstractHttpXmlRequestDesktopPanel<RestRequest, RestRequest> {

    public RestRequestDesktopPanel(RestRequest request) {
        // The request is passed as both the model item and the request, because the panel edits
        // the request itself.
        super(request, request);
    }
}
