package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.panels.TestItemPanelBuilder;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.google.inject.Inject;
import com.welvitro.ready.license.LicenseManagerServiceFactory;

/**
 * Opens a REST test request step in its editor.
 */
@PluginPanelBuilder(targetModelItem = RestTestRequestStep.class)
public class ProRestTestRequestPanelBuilder extends TestItemPanelBuilder<RestTestRequestStep> {
    private final LicenseManagerServiceFactory licenseManagerFactory;

    @Inject
    public ProRestTestRequestPanelBuilder(LicenseManagerServiceFactory licenseManagerFactory) {
        this.licenseManagerFactory = licenseManagerFactory;
    }

    @Override
    public DesktopPanel buildDesktopPanel(RestTestRequestStep testStep) {
        // The license factory injected once is handed to every editor this builder opens.
        return new ProRestTestRequestDesktopPanel(testStep, licenseManagerFactory);
    }
}
