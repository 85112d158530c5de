package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.panels.TestItemPanelBuilder;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.google.inject.Inject;
import com.welvitro.ready.license.LicenseManagerServiceFactory;

/**
 * Opens a SOAP test request step in its editor.
 */
@PluginPanelBuilder(targetModelItem = WsdlTestRequestStep.class)
public class ProWsdlTestRequestPanelBuilder extends TestItemPanelBuilder<WsdlTestRequestStep> {
    private final LicenseManagerServiceFactory licenseManagerFactory;

    @Inject
    public ProWsdlTestRequestPanelBuilder(LicenseManagerServiceFactory licenseManagerFactory) {
        this.licenseManagerFactory = licenseManagerFactory;
    }

    @Override
    public DesktopPanel buildDesktopPanel(WsdlTestRequestStep testStep) {
        // The license factory injected once is handed to every editor this builder opens.
        return new ProWsdlTestRequestDesktopPanel(testStep, licenseManagerFactory);
    }
}
