package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.panels.TestItemPanelBuilder;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;

/**
 * Opens an assertion step in its editor.
 */
@PluginPanelBuilder(targetModelItem = AssertionTestStep.class)
public class AssertionTestStepPanelBuilder extends TestItemPanelBuilder<AssertionTestStep> {

    @Override
    public DesktopPanel buildDesktopPanel(AssertionTestStep testStep) {
        // Each call builds a new editor, which registers its own listeners on the step's groups.
        return new AssertionTestStepDesktopPanel(testStep);
    }
}
