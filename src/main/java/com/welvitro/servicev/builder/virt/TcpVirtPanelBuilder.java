/*
 * Builds the two panels shown for a TCP virtual service model item. buildDesktopPanel carries a
 * license annotation that names the ServiceV module and delegates to doBuild. doBuild fetches the
 * local virt item from the virt factory, casts it to the TCP type and gives it to the view
 * factory. The overview table shows name and description as editable and port as read-only.
 */
package com.welvitro.servicev.builder.virt;

import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.eviware.soapui.support.components.JPropertiesTable;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.google.inject.Inject;
import com.welvitro.ready.license.annotation.RequiresLicense;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtMockService;
import com.welvitro.servicev.core.virt.tcp.LocalTcpVirtItem;
import com.welvitro.servicev.view.SvpViewFactory;

import java.awt.Component;

@PluginPanelBuilder(targetModelItem = TcpVirtMockService.class)
public class TcpVirtPanelBuilder extends VirtPanelBuilder<TcpVirtMockService> {

    @Inject
    public TcpVirtPanelBuilder(SvpViewFactory viewFactory, SoapUIVirtFactory modelItemFactory) {
        super(viewFactory, modelItemFactory);
    }

    @Override
    @RequiresLicense(promptForValidLicense = true, showMessageIfValidLicenseMissing = true, validModules = {LicensedModule.ServiceV})
    public DesktopPanel buildDesktopPanel(TcpVirtMockService modelItem) {
        return doBuild(modelItem);
    }

    @Override
    protected DesktopPanel doBuild(TcpVirtMockService modelItem) {
        // The cast narrows the factory's return value to the TCP item type; any other runtime type
        // would raise ClassCastException here.
        LocalTcpVirtItem localVirtItem = (LocalTcpVirtItem) modelItemFactory.getLocalVirtItem(modelItem);
        return viewFactory.createLocalTcpVirtDesktopPanel(localVirtItem);
    }

    @Override
    public Component buildOverviewPanel(TcpVirtMockService tcpMockService) {
        JPropertiesTable<TcpVirtMockService> overviewTable = new JPropertiesTable<>("TCP Virtual Service Properties");
        overviewTable.addProperty("Name", "name", true);
        overviewTable.addProperty("Description", "description", true);
        // Port is passed false, so it is shown but cannot be edited from the overview.
        overviewTable.addProperty("Port", "port", false);
        overviewTable.setPropertyObject(tcpMockService);
        return overviewTable;
    }

}
