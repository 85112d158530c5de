package com.welvitro.ready.ui;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.JdbcDataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.JdbcDataSourceTest;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.environment.EndpointImpl;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.environment.ServiceImpl;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.ready.ClassicModulePanel;
import com.eviware.soapui.settings.WorkspaceUISettings;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.sun.net.httpserver.HttpServer;
import com.welvitro.ready.LoopbackServer;
import com.welvitro.ready.apis.ApisModule;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.functional.FunctionalModule;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.welvitro.ready.ui.VirtEditorInspectorsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The pane under the functional module's navigator, in the desktop program, for a saved project:
 * a selected test suite, test case or test step shows its name and description beside its
 * properties, which are edited there; a name edited there shows in the navigator at once. A
 * project's table shows the values of the environment switched to; a project's pane left in the
 * APIs module's navigator is told no more of its environments.
 */
public class PropertiesPaneTest {
    private static final List<String> paths = new CopyOnWriteArrayList<>();
    private static final HttpServer server = LoopbackServer.start(paths, LoopbackServer.PATH, null);
    private static WsdlProject project;

    @BeforeClass
    public static void start() throws Exception {
        ReadyApiMainTest.start();
        WsdlProjectPro saved = new WsdlProjectPro();
        saved.setName("Weather");
        WsdlTestSuite suite = saved.addNewTestSuite("Suite");
        WsdlTestCase forecast = suite.addNewTestCase("Forecast");
        forecast.setDescription("The weather of a city");
        forecast.setPropertyValue("city", "Oslo");
        ((RestTestRequestStep) forecast.addTestStep(RestRequestStepFactory.createConfig(saved.addNewRestService("Weather")
                .addNewResource("forecast", "/forecast").addNewMethod("get", "GET").addNewRequest("r"), "get")))
                .getTestRequest().setEndpoint("http://127.0.0.1:" + server.getAddress().getPort() + "/${#TestCase#city}");
        JdbcDataSourceTest.addStep(suite.addNewTestCase("Rows"), JdbcDataSource.TYPE, new XmlObjectConfigurationBuilder()
                .add("driver", "org.postgresql.Driver").add("connstr", "jdbc:postgresql://127.0.0.1:5432/postgres?user=postgres")
                .add("pass", "postgres").add("query", "SELECT 'ann' AS name, 31 AS age"));
        File file = File.createTempFile("weather", "-project.xml");
        saved.saveIn(file);
        project = ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).importProject(file.getPath());
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    @Test
    public void aTestCasesPropertyChangedInThePaneIsSentByItsRun() throws Exception {
        WsdlTestCase forecast = project.getTestSuiteByName("Suite").getTestCaseByName("Forecast");
        JTabbedPane tabs = select(forecast);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("TestCase Properties", tabs.getTitleAt(0));
            assertEquals("[Name=Forecast, Description=The weather of a city]", rows(tabs.getComponentAt(0)));
            assertEquals("Custom Properties", tabs.getTitleAt(1));
            assertEquals("[city=Oslo]", rows(tabs.getComponentAt(1)));
        });

        SwingUtilities.invokeAndWait(() -> find(tabs.getComponentAt(1), JTable.class).get(0).setValueAt("Bergen", 0, 1));
        assertEquals(TestRunner.Status.FINISHED, forecast.run(new StringToObjectMap(), false).getStatus());
        assertEquals("[/Bergen/forecast]", paths.toString());
    }

    @Test
    public void aJdbcDataSourceStepShowsTheRowOfItsRunAndATestSuiteItsOverview() throws Exception {
        WsdlTestCase rows = project.getTestSuiteByName("Suite").getTestCaseByName("Rows");
        assertEquals(TestRunner.Status.FINISHED, rows.run(new StringToObjectMap(), false).getStatus());
        JTabbedPane tabs = select(rows.getTestStepAt(0));
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("TestStep Properties", tabs.getTitleAt(0));
            assertEquals("[Name=JDBC, Description=null]", rows(tabs.getComponentAt(0)));
            assertEquals("Data Source Properties", tabs.getTitleAt(1));
            assertEquals("[name=ann, age=31]", rows(tabs.getComponentAt(1)));
        });

        JTabbedPane suiteTabs = select(project.getTestSuiteByName("Suite"));
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("TestSuite Properties", suiteTabs.getTitleAt(0));
            assertEquals("[Name=Suite, Description=null]", rows(suiteTabs.getComponentAt(0)));
        });
    }

    @Test
    public void aTestCaseAndAProjectRenamedInTheirNameRowShowTheWholeNewNameInTheNavigator() throws Exception {
        WsdlProject shelf = ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Shelf");
        WsdlTestCase books = shelf.addNewTestSuite("Suite").addNewTestCase("Books");
        for (ModelItem item : new ModelItem[] {books, shelf}) {
            JTabbedPane tabs = select(item);
            JTree tree = ApplicationEnvironment.getNavigator().getMainTree();
            int[] width = new int[1];
            SwingUtilities.invokeAndWait(() -> width[0] = tree.getPathBounds(ApplicationEnvironment.getNavigator().getTreePath(item)).width);
            SwingUtilities.invokeAndWait(() -> find(tabs.getComponentAt(0), JTable.class).get(0).setValueAt(item.getName() + " and more", 0, 1));
            assertTrue(item.getName().endsWith(" and more"));
            SwingUtilities.invokeAndWait(() -> assertTrue(tree.getPathBounds(ApplicationEnvironment.getNavigator().getTreePath(item)).width > width[0]));
        }
        // the project's password, committed as the asterisks that its row shows, stays as it was
        shelf.setShadowPassword("secret");
        JTable table = find(select(shelf).getComponentAt(0), JTable.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("Project Password", table.getValueAt(5, 0));
            table.setValueAt(table.getValueAt(5, 1), 5, 1);
        });
        assertEquals("secret", shelf.getShadowPassword());
    }

    @Test
    public void aTestCaseRenamedInItsNameRowShowsItsNewNameInItsOpenEditorsHeaderAndInItsTab() throws Exception {
        WsdlTestCase chart = ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Charts").addNewTestSuite("Suite").addNewTestCase("Chart");
        try {
            for (String workspaceType : new String[] {"Single panel", "Tabbed panels"}) {
                SwingUtilities.invokeAndWait(() -> {
                    ApplicationEnvironment.getSettings().setString(WorkspaceUISettings.WORKSPACE_TYPE, workspaceType);
                    ReadyApiMainTest.dispatcher.workspaceSettingsChanged();
                });
                JTabbedPane tabs = select(chart);
                SwingUtilities.invokeAndWait(() -> {
                    JComponent editor = ((DesktopPanel) ReadyApiMainTest.dispatcher.display(chart)).getComponent();
                    find(tabs.getComponentAt(0), JTable.class).get(0).setValueAt("Chart in " + workspaceType, 0, 1);
                    JTabbedPane editorTabs = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, editor);
                    assertEquals("Chart in " + workspaceType, editorTabs == null ? find(editor, JLabel.class).get(0).getText()
                            : editorTabs.getTitleAt(editorTabs.indexOfComponent(editor)));
                });
            }
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                ApplicationEnvironment.getSettings().setString(WorkspaceUISettings.WORKSPACE_TYPE, "Single panel");
                ReadyApiMainTest.dispatcher.workspaceSettingsChanged();
            });
        }
    }

    @Test
    public void anEnvironmentValueEditedAfterTheProjectsRowWasLeftInTheApisNavigatorIsTakenWithoutAnError() throws Exception {
        WsdlProjectPro stock = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Stock");
        RestService parts = stock.addNewRestService("Parts");
        RestRequest request = parts.addNewResource("parts", "/parts").addNewMethod("list", "GET").addNewRequest("r");
        EnvironmentImpl stage = stock.addNewEnvironment("Stage");
        assertEquals(1, stock.getEnvironmentCount());
        ServiceImpl service = (ServiceImpl) stage.getServices().get(0);
        stock.setPropertyValue("owner", "project-owner");
        stock.getEnvironmentProperty(stage, "owner", true).setValue("stage-owner");
        JTable owners = find(select(stock).getComponentAt(1), JTable.class).get(0);
        List<Object> shown = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            owners.getModel().addTableModelListener(event -> shown.add(owners.getValueAt(0, 1)));
            stock.setActiveEnvironment("Stage");
            stock.setActiveEnvironment(EnvironmentUtils.DEFAULT_ENVIRONMENT_NAME);
            stock.setActiveEnvironment("Stage");
        });
        assertEquals("[stage-owner, project-owner, stage-owner]", shown.toString());
        SwingUtilities.invokeAndWait(() -> {
            ReadyApiMainTest.dispatcher.activateModuleWithId(ApisModule.ID);
            ApplicationEnvironment.getNavigator().selectModelItem(stock);
            ApplicationEnvironment.getNavigator().selectModelItem(parts);
            // as OK in Edit Environment Values does
            ((EndpointImpl) service.getEndpoint()).getConfig().setStringValue("http://127.0.0.1:1/edited");
            service.fireEndpointDataChanged((EndpointImpl) service.getEndpoint());
        });
        assertEquals("http://127.0.0.1:1/edited", request.getEndpoint());
    }

    /**
     * Selects the item in the functional module's navigator and gives the tabs of the pane under it.
     */
    private static JTabbedPane select(ModelItem item) throws Exception {
        JTabbedPane[] tabs = new JTabbedPane[1];
        SwingUtilities.invokeAndWait(() -> {
            ReadyApiMainTest.dispatcher.activateModuleWithId(FunctionalModule.ID);
            ApplicationEnvironment.getNavigator().selectModelItem(item);
            ClassicModulePanel modulePanel = (ClassicModulePanel) ReadyApiMainTest.dispatcher.getActiveModule().getGui().getComponent();
            tabs[0] = find(modulePanel.getPropertiesPanel(), JTabbedPane.class).get(0);
        });
        return tabs[0];
    }

    private static String rows(Component tab) {
        JTable table = find(tab, JTable.class).get(0);
        List<String> rows = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            rows.add(table.getValueAt(row, 0) + "=" + table.getValueAt(row, 1));
        }
        return rows.toString();
    }
}
