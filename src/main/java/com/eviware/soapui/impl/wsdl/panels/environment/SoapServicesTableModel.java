package com.eviware.soapui.impl.wsdl.panels.environment;

import com.eviware.soapui.config.ServiceConfig;

/**
 * The SOAP services of an environment.
 */
public class SoapServicesTableModel extends AbstractServicesTableModel {

    public SoapServicesTableModel() {
        // Rows are the environment's SOAP services.
        super(ServiceConfig.Type.SOAP);
    }
}
