package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.welvitro.ready.license.LicenseManagerServiceFactory;

/**
 * The editor of a REST request step that is sent over JMS; it links to the JMS help.
 */
public class JMSTestStepRestDesktopPanel extends ProRestTestRequestDesktopPanel {

    public JMSTestStepRestDesktopPanel(RestTestRequestStep modelItem, LicenseManagerServiceFactory licenseManagerFactory) {
        // Nothing is added to the REST editor here; the license factory is passed straight on.
        super(modelItem, licenseManagerFactory);
    }
}
