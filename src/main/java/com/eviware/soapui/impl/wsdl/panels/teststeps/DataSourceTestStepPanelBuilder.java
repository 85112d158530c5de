package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.panels.TestItemPanelBuilder;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;

/**
 * Opens a data source step in its editor.
 */
@PluginPanelBuilder(targetModelItem = WsdlDataSourceTestStep.class)
public class DataSourceTestStepPanelBuilder extends TestItemPanelBuilder<WsdlDataSourceTestStep> {

    @Override
    public DesktopPanel buildDesktopPanel(WsdlDataSourceTestStep testStep) {
        // Each call builds a new editor for the step.
        return new DataSourceTestStepDesktopPanel(testStep);
    }
}
