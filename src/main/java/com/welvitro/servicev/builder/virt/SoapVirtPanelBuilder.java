package com.welvitro.servicev.builder.virt;

import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.eviware.soapui.ready.virt.wsdl.WsdlMockServicePro;
import com.eviware.soapui.support.components.JPropertiesTable;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.google.inject.Inject;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.core.virt.http.LocalHttpVirtItem;
import com.welvitro.servicev.view.SvpViewFactory;

import java.awt.Component;

/**
 * The editor of a SOAP virt, opened by the SOAP virt menu's "Show Virtual Service Editor": the
 * HTTP virt editor, as for REST virts (SOAP virts need no licence).
 */
@PluginPanelBuilder(targetModelItem = WsdlMockServicePro.class)
public class SoapVirtPanelBuilder extends VirtPanelBuilder<WsdlMockServicePro> {

    @Inject
    public SoapVirtPanelBuilder(SvpViewFactory viewFactory, SoapUIVirtFactory modelItemFactory) {
        super(viewFactory, modelItemFactory);
    }

    @Override
    public DesktopPanel buildDesktopPanel(WsdlMockServicePro modelItem) {
        // Goes straight to doBuild, so the panel always comes from the virt's local HTTP item.
        return doBuild(modelItem);
    }

    @Override
    protected DesktopPanel doBuild(WsdlMockServicePro modelItem) {
        // A SOAP virt's local item is an HTTP one, which lets it share the HTTP editor with REST
        // virts.
        LocalHttpVirtItem localVirtItem = modelItemFactory.getLocalVirtItem(modelItem);
        return viewFactory.createHttpLocalVirtDesktopPanel(localVirtItem);
    }

    @Override
    public Component buildOverviewPanel(WsdlMockServicePro mockService) {
        JPropertiesTable<WsdlMockServicePro> overviewTable = new JPropertiesTable<>("SOAP Virtual Service Properties");
        // Name and description are editable in the overview; path and port are read-only.
        overviewTable.addProperty("Name", "name", true);
        overviewTable.addProperty("Description", "description", true);
        overviewTable.addProperty("Path", "path", false);
        overviewTable.addProperty("Port", "port", false);
        // Bound once all properties are listed.
        overviewTable.setPropertyObject(mockService);
        return overviewTable;
    }
}
