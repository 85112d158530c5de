package com.eviware.soapui.impl.wsdl.panels.environment;

import com.eviware.soapui.config.ServiceConfig;

/**
 * The REST services of an environment.
 */
public class RestServicesTableModel extends AbstractServicesTableModel {

    public RestServicesTableModel() {
        // Rows are the environment's REST services.
        super(ServiceConfig.Type.REST);
    }
}
