/*
 * Builds the two panels shown for a REST mock service model item. Unlike the JDBC, JMS and TCP
 * builders, its buildDesktopPanel has no license annotation and simply delegates to doBuild.
 * doBuild resolves the local HTTP virt item through the virt factory and lets the view factory
 * build the panel from it. The overview table mixes editable rows, read-only rows and a boolean
 * choice row.
 */
package com.welvitro.servicev.builder.virt;

import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.eviware.soapui.ready.virt.rest.RESTMockServicePro;
import com.eviware.soapui.support.components.JPropertiesTable;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.google.inject.Inject;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.core.virt.http.LocalHttpVirtItem;
import com.welvitro.servicev.view.SvpViewFactory;

import java.awt.Component;

@PluginPanelBuilder(targetModelItem = RESTMockServicePro.class)
public class RestVirtPanelBuilder extends VirtPanelBuilder<RESTMockServicePro> {

    @Inject
    public RestVirtPanelBuilder(SvpViewFactory viewFactory, SoapUIVirtFactory modelItemFactory) {
        super(viewFactory, modelItemFactory);
    }

    @Override
    public DesktopPanel buildDesktopPanel(RESTMockServicePro modelItem) {
        return doBuild(modelItem);
    }

    @Override
    protected DesktopPanel doBuild(RESTMockServicePro modelItem) {
        // REST services map to the HTTP kind of local virt item, so the HTTP panel factory method
        // is used.
        LocalHttpVirtItem localVirtItem = modelItemFactory.getLocalVirtItem(modelItem);
        return viewFactory.createHttpLocalVirtDesktopPanel(localVirtItem);
    }

    @Override
    public Component buildOverviewPanel(RESTMockServicePro restMockService) {
        JPropertiesTable<RESTMockServicePro> overviewTable = new JPropertiesTable<>("REST Virtual Service Properties");
        overviewTable.addProperty("Name", "name", true);
        overviewTable.addProperty("Description", "description", true);
        // Path and port are passed false, so they show as read-only while name and description
        // stay editable.
        overviewTable.addProperty("Path", "path", false);
        overviewTable.addProperty("Port", "port", false);
        // This row takes the table's boolean option list instead of an editable flag.
        overviewTable.addProperty("Response Property Expansion", "responsePropertyExpansion", JPropertiesTable.BOOLEAN_OPTIONS);
        overviewTable.setPropertyObject(restMockService);
        return overviewTable;
    }

}
