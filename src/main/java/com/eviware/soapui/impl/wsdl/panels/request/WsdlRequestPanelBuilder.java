package com.eviware.soapui.impl.wsdl.panels.request;

import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;

/**
 * Opens a SOAP operation's request in its editor.
 */
@PluginPanelBuilder(targetModelItem = WsdlRequest.class)
public class WsdlRequestPanelBuilder extends EmptyPanelBuilder<WsdlRequest> {

    @Override
    public boolean hasDesktopPanel() {
        // Always true, so every WsdlRequest opens in an editor tab.
        return true;
    }

    @Override
    public DesktopPanel buildDesktopPanel(WsdlRequest request) {
        // A new panel on each call; nothing is cached here.
        return new WsdlRequestDesktopPanel(request);
    }
}
