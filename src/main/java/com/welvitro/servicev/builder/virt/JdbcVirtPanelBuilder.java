/*
 * Builds the two panels shown for a JDBC virtual service model item. buildDesktopPanel carries a
 * license annotation that names the ServiceV module, and it delegates to doBuild. doBuild asks the
 * injected virt factory for the local JDBC virt item that matches the model and hands it to the
 * view factory, which creates the desktop panel. The overview panel is a properties table bound to
 * the same model item.
 */
package com.welvitro.servicev.builder.virt;

import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.eviware.soapui.support.components.JPropertiesTable;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.google.inject.Inject;
import com.welvitro.ready.license.annotation.RequiresLicense;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockService;
import com.welvitro.servicev.core.virt.jdbc.LocalJdbcVirtItem;
import com.welvitro.servicev.view.SvpViewFactory;

import java.awt.Component;

@PluginPanelBuilder(targetModelItem = JdbcMockService.class)
public class JdbcVirtPanelBuilder extends VirtPanelBuilder<JdbcMockService> {

    @Inject
    public JdbcVirtPanelBuilder(SvpViewFactory viewFactory, SoapUIVirtFactory modelItemFactory) {
        super(viewFactory, modelItemFactory);
    }

    @Override
    @RequiresLicense(promptForValidLicense = true, showMessageIfValidLicenseMissing = true, validModules = {LicensedModule.ServiceV})
    public DesktopPanel buildDesktopPanel(JdbcMockService modelItem) {
        return doBuild(modelItem);
    }

    @Override
    protected DesktopPanel doBuild(JdbcMockService modelItem) {
        // The factory turns the model item into its local virt item, and that item, not the model,
        // is what the view factory builds the panel from.
        LocalJdbcVirtItem localVirtItem = modelItemFactory.getLocalVirtItem(modelItem);
        return viewFactory.createLocalJdbcVirtDesktopPanel(localVirtItem);
    }

    @Override
    public Component buildOverviewPanel(JdbcMockService jdbcMockService) {
        JPropertiesTable<JdbcMockService> overviewTable = new JPropertiesTable<>("JDBC Virtual Service Properties");
        // Each row maps a caption to a bean property name; the third argument marks the row
        // editable, so all three rows here can be edited.
        overviewTable.addProperty("Name", "name", true);
        overviewTable.addProperty("Description", "description", true);
        overviewTable.addProperty("Port", "port", true);
        // The object is set after the rows are declared, so the table reads name, description and
        // port from this service.
        overviewTable.setPropertyObject(jdbcMockService);
        return overviewTable;
    }


}
