package com.eviware.soapui.ready.virt.rest;

import com.eviware.soapui.config.RestMockServiceConfig;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlProject;

/**
 * The REST virtual service of a project of this edition.
 */
public class RESTMockServicePro extends RestMockService {

    /**
     * Hands the config and project to the REST base service and adds nothing of its own.
     */
    public RESTMockServicePro(RestMockServiceConfig config, WsdlProject project) {
        super(config, project);
    }
}
