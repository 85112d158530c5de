package com.eviware.soapui.impl.wsdl.panels.testsuite;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.panels.TestItemPanelBuilder;
import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.google.inject.Inject;

/**
 * Opens a test suite in the tab that the view factory builds.
 */
@PluginPanelBuilder(targetModelItem = WsdlTestSuite.class)
public class ProWsdlTestSuitePanelBuilder extends TestItemPanelBuilder<WsdlTestSuite> {
    private final SoapUIProViewFactory viewFactory;

    @Inject
    public ProWsdlTestSuitePanelBuilder(SoapUIProViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    /**
     * The view factory builds the tab and supplies its collaborators, so this builder holds
     * nothing but the factory.
     */
    @Override
    public DesktopPanel buildDesktopPanel(WsdlTestSuite testSuite) {
        return viewFactory.createTestSuiteDesktopPanel(testSuite);
    }
}
