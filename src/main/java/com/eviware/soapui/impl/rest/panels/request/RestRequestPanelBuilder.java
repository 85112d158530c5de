package com.eviware.soapui.impl.rest.panels.request;

import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;

/**
 * Opens a REST method's request in its editor.
 */
@PluginPanelBuilder(targetModelItem = RestRequest.class)
public class RestRequestPanelBuilder extends EmptyPanelBuilder<RestRequest> {

    @Override
    public boolean hasDesktopPanel() {
        // Every REST request opens in an editor.
        return true;
    }

    @Override
    public DesktopPanel buildDesktopPanel(RestRequest request) {
        // Each call builds a new editor.
        return new RestRequestDesktopPanel(request);
    }
}
