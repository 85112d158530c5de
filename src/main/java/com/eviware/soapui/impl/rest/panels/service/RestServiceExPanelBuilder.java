package com.eviware.soapui.impl.rest.panels.service;

import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;

/**
 * Opens a REST service with a Swagger or WADL definition in its tab.
 */
@PluginPanelBuilder(targetModelItem = RestServiceEx.class)
public class RestServiceExPanelBuilder extends EmptyPanelBuilder<RestServiceEx> {

    @Override
    public boolean hasDesktopPanel() {
        // Every such service opens in a tab.
        return true;
    }

    @Override
    public DesktopPanel buildDesktopPanel(RestServiceEx modelItem) {
        // Each call builds a new panel.
        return new RestServiceExDesktopPanel(modelItem);
    }
}
