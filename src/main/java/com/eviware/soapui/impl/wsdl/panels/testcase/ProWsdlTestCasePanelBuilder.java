package com.eviware.soapui.impl.wsdl.panels.testcase;

import com.eviware.soapui.impl.wsdl.panels.TestItemPanelBuilder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.google.inject.Inject;

/**
 * Opens a test case in the tab that the view factory builds.
 */
@PluginPanelBuilder(targetModelItem = WsdlTestCase.class)
public class ProWsdlTestCasePanelBuilder extends TestItemPanelBuilder<WsdlTestCase> {
    private final SoapUIProViewFactory viewFactory;

    @Inject
    public ProWsdlTestCasePanelBuilder(SoapUIProViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    @Override
    public DesktopPanel buildDesktopPanel(WsdlTestCase testCase) {
        // Each call builds a new tab through the injected factory; the builder keeps no panel of
        // its own.
        return viewFactory.createTestCasePanel(testCase);
    }
}
