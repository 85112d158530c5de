/*
 * Builds the two panels shown for a JMS virtual service model item. buildDesktopPanel carries a
 * license annotation that names the ServiceV module, and it delegates to doBuild. doBuild resolves
 * the local JMS virt item through the injected virt factory and passes it to the view factory. The
 * overview is a properties table with only name and description rows, both editable, bound to the
 * service.
 */
package com.welvitro.servicev.builder.virt;

import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.eviware.soapui.support.components.JPropertiesTable;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.google.inject.Inject;
import com.welvitro.ready.license.annotation.RequiresLicense;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.core.model.impl.JmsMockService;
import com.welvitro.servicev.core.virt.custom.LocalJmsVirtItem;
import com.welvitro.servicev.view.SvpViewFactory;

import java.awt.Component;

@PluginPanelBuilder(targetModelItem = JmsMockService.class)
public class JmsVirtPanelBuilder extends VirtPanelBuilder<JmsMockService> {

    @Inject
    public JmsVirtPanelBuilder(SvpViewFactory viewFactory, SoapUIVirtFactory modelItemFactory) {
        super(viewFactory, modelItemFactory);
    }

    @Override
    @RequiresLicense(promptForValidLicense = true, showMessageIfValidLicenseMissing = true, validModules = {LicensedModule.ServiceV})
    public DesktopPanel buildDesktopPanel(JmsMockService modelItem) {
        return doBuild(modelItem);
    }

    @Override
    protected DesktopPanel doBuild(JmsMockService modelItem) {
        // The local item comes from the factory rather than the model, so the panel works against
        // the virt item's state.
        LocalJmsVirtItem localVirtItem = modelItemFactory.getLocalVirtItem(modelItem);
        return viewFactory.createLocalJmsVirtDesktopPanel(localVirtItem);
    }

    @Override
    public Component buildOverviewPanel(JmsMockService jmsMockService) {
        JPropertiesTable<JmsMockService> overviewTable = new JPropertiesTable<>("JMS Virtual Service Properties");
        overviewTable.addProperty("Name", "name", true);
        overviewTable.addProperty("Description", "description", true);
        // Binding happens last, after both rows exist, so each row reads its value from this
        // service.
        overviewTable.setPropertyObject(jmsMockService);
        return overviewTable;
    }

}
