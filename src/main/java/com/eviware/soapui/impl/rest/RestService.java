package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.RestServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;

/**
 * A REST API of a project.
 */
public class RestService extends AbstractRestService {

    public RestService(WsdlProject project, RestServiceConfig serviceConfig) {
        super(project, serviceConfig);
    }

    @Override
    public String getInterfaceType() {
        // Every RestService reports its interface type as "rest".
        return "rest";
    }
}
