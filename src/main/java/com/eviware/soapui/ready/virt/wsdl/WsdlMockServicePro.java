package com.eviware.soapui.ready.virt.wsdl;

import com.eviware.soapui.config.MockServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;

/**
 * The SOAP virtual service of a project of this edition.
 */
public class WsdlMockServicePro extends WsdlMockService {

    /**
     * Hands the config and project to the SOAP base service and adds nothing of its own.
     */
    public WsdlMockServicePro(MockServiceConfig config, WsdlProject project) {
        super(config, project);
    }
}
