package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.welvitro.ready.license.LicenseManagerServiceFactory;

/**
 * The editor of a SOAP request step that is sent over JMS; it links to the JMS help.
 */
public class JMSTestStepWsdlDesktopPanel extends ProWsdlTestRequestDesktopPanel {

    public JMSTestStepWsdlDesktopPanel(WsdlTestRequestStep modelItem, LicenseManagerServiceFactory licenseManagerFactory) {
        // Nothing is added to the SOAP editor here; the license factory is passed straight on.
        super(modelItem, licenseManagerFactory);
    }
}
