package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.panels.TestItemPanelBuilder;
import com.eviware.soapui.impl.wsdl.teststeps.VirtRunnerTestStep;
import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;

/**
 * Opens a virt runner step in its editor.
 */
@PluginPanelBuilder(targetModelItem = VirtRunnerTestStep.class)
public class VirtRunnerTestStepPanelBuilder extends TestItemPanelBuilder<VirtRunnerTestStep> {

    @Override
    public DesktopPanel buildDesktopPanel(VirtRunnerTestStep testStep) {
        // Each call builds a new editor for the step.
        return new VirtRunnerTestStepDesktopPanel(testStep);
    }
}
