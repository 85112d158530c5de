package com.welvitro.servicev.builder.virt;

import com.welvitro.ready.ui.ReadyApiMainTest;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.ready.ReadyApiPanelBuilderRegistry;
import com.eviware.soapui.support.components.JPropertiesTable;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.google.inject.Injector;
import com.netflix.governator.lifecycle.LifecycleManager;
import com.welvitro.ready.license.RunMode;
import com.welvitro.ready.ui.ReadyApiMain;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockOperation;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockService;
import com.welvitro.servicev.jdbc.driver.StatementKey;
import com.welvitro.servicev.view.SvpPanelBuilder;
import com.welvitro.servicev.view.panelbuilders.SvpJdbcVirtOperationPanelBuilder;
import com.welvitro.servicev.view.virt.http.desktop.LocalHttpVirtDesktopPanel;
import com.welvitro.servicev.view.virt.jdbc.LocalJdbcVirtDesktopPanel;


import java.awt.Container;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The editors and inspectors of virts as the desktop program's panel-builder registry gives them.
 */
public class VirtPanelBuildersTest {

    @Test
    @SuppressWarnings("unchecked")
    public void restAndSoapVirtEditorsOpenAndTheLicensedJdbcEditorIsBuiltFromBehindItsCheck() throws Exception {
        ReadyApiMainTest.freshHome();
        if (RunMode.getActiveRunMode() == null) {
            RunMode.setActiveRunMode(RunMode.UI);
        }
        Injector injector = ReadyApiMain.createInjector();
        injector.getInstance(LifecycleManager.class).start();
        ReadyApiPanelBuilderRegistry registry = injector.getInstance(ReadyApiPanelBuilderRegistry.class);

        WsdlProjectPro project = new WsdlProjectPro();
        RestMockService rest = project.addNewRestMockService("rest");
        WsdlMockService soap = project.addNewMockService("soap");
        JdbcMockService jdbc = (JdbcMockService) project.addNewCustomMockService("db", "JDBC");
        JdbcMockOperation operation = jdbc.createNewMockOperation(new StatementKey("select 1", "", ""));
        PanelBuilder<ModelItem> restBuilder = registry.getPanelBuilder(rest);
        JdbcVirtPanelBuilder jdbcBuilder = (JdbcVirtPanelBuilder) (PanelBuilder<?>) registry.getPanelBuilder(jdbc);
        PanelBuilder<ModelItem> operationBuilder = registry.getPanelBuilder(operation);
        PanelBuilder<ModelItem> soapBuilder = registry.getPanelBuilder(soap);
        assertTrue((Object) restBuilder instanceof RestVirtPanelBuilder);
        assertTrue((Object) operationBuilder instanceof SvpJdbcVirtOperationPanelBuilder);

        Object[] built = new Object[6];
        SwingUtilities.invokeAndWait(() -> {
            built[5] = jdbcBuilder.buildOverviewPanel(jdbc);
            built[0] = restBuilder.buildDesktopPanel(rest);
            built[1] = restBuilder.buildOverviewPanel(rest);
            built[2] = jdbcBuilder.doBuild(jdbc);
            built[3] = ((SvpPanelBuilder<ModelItem>) operationBuilder).buildInspectorPanel(operation);
            built[4] = soapBuilder.buildDesktopPanel(soap);
        });
        assertTrue(built[0] instanceof LocalHttpVirtDesktopPanel);
        assertEquals(rest, ((DesktopPanel) built[0]).getModelItem());
        assertEquals("REST Virtual Service Properties", ((JPropertiesTable<?>) built[1]).getTitle());
        assertTrue(built[2] instanceof LocalJdbcVirtDesktopPanel);
        assertNotNull(built[3]);
        // the port typed into the JDBC virt's editable Port row is taken as a number
        JTable overview = (JTable) ((JScrollPane) ((Container) built[5]).getComponent(1)).getViewport().getView();
        SwingUtilities.invokeAndWait(() -> overview.setValueAt("9123", 2, 1));
        assertEquals(9123, jdbc.getPort());
        // the SOAP virt menu's "Show Virtual Service Editor" opens the HTTP virt editor
        assertEquals(soap, ((LocalHttpVirtDesktopPanel) built[4]).getModelItem());
    }
}
