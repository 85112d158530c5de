/*
 * Supplies the module-specific desktop panel for WsdlProjectPro projects through the injected view
 * factory. An open project gets the full project panel, and a closed one gets the closed-project
 * tab panel.
 */
package com.welvitro.ready.apis;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.project.AbstractProjectPanelBuilder;
import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.eviware.soapui.ui.desktop.DesktopPanel;

import javax.inject.Inject;

@PluginPanelBuilder(targetModelItem = WsdlProjectPro.class, moduleSpecific = true)
public class ApisProjectOverviewPanelBuilder extends AbstractProjectPanelBuilder {

    private SoapUIProViewFactory viewFactory;

    @Inject
    public ApisProjectOverviewPanelBuilder(SoapUIProViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    @Override
    public DesktopPanel buildDesktopPanel(WsdlProjectPro project) {
        return project.isOpen() ? viewFactory.createProjectPanel(project) : viewFactory.createClosedProjectTabPanel(project);
    }

    @Override
    public boolean hasDesktopPanel() {
        // Always true, so every such project gets a panel from buildDesktopPanel.
        return true;
    }
}
