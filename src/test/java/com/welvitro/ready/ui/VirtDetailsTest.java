package com.welvitro.ready.ui;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.WsdlInterfaceFactory;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.impl.wsdl.mock.dispatch.QueryMatchMockOperationDispatcher;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.GroovyScriptAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.GridDataSource;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ready.virt.VirtAssertionResult;
import com.eviware.soapui.ready.virt.datasource.VirtDataSource;
import com.eviware.soapui.ready.virt.wsdl.WsdlMockServicePro;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.editor.views.xml.outline.support.NodePathSelectDialog;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.x.dialogs.XDialogs;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.ready.license.RecordingDialogs;
import com.welvitro.servicev.GenerateMockServiceAction;
import com.welvitro.servicev.SvpModule;
import com.welvitro.servicev.ServiceVCoreModuleTest;
import com.welvitro.servicev.SvpModuleGui;
import com.welvitro.servicev.action.SvpActionGroups;
import com.welvitro.servicev.action.virt.DeployVirtsToolbarAction;
import com.welvitro.servicev.action.virt.NewVirtAssertionFromToolbar;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.VirtRunner;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIRestVirt;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.core.model.impl.JmsMockService;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockOperation;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockResponse;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockService;
import com.welvitro.servicev.core.model.impl.jms.JmsMockOperation;
import com.welvitro.servicev.core.model.impl.jms.JmsMockResponse;
import com.welvitro.servicev.core.model.impl.jms.JmsVirtEngine;
import com.welvitro.servicev.core.model.impl.jms.JmsVirtTest;
import com.welvitro.servicev.core.virt.http.LocalHttpVirtItem;
import com.welvitro.servicev.jdbc.driver.StatementKey;
import com.welvitro.servicev.view.ServiceVInspectorFactory;
import com.welvitro.servicev.view.SvpViewFactory;
import com.welvitro.servicev.view.virt.inspectors.JmsResponseInspector;
import com.welvitro.servicev.view.virt.inspectors.JmsVirtDispatchInspector;
import com.welvitro.servicev.view.virt.inspectors.VirtDispatchInspector;
import com.welvitro.servicev.view.virt.inspectors.VirtItemInspectorView;
import com.welvitro.servicev.view.virt.inspectors.http.HttpVirtResponseInspector;
import com.welvitro.servicev.view.virt.inspectors.jdbc.JdbcResponseInspector;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.io.IOUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.welvitro.ready.ui.VirtEditorInspectorsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The Details area of the desktop program's virtualization module for a virt's operations and
 * for the virt's assertions.
 */
public class VirtDetailsTest {

    @BeforeClass
    public static void start() throws Exception {
        ReadyApiMainTest.start();
    }

    /**
     * The Details that the module shows when the item is selected in its navigator (those of the
     * item where they tell their item).
     */
    private <T> T details(ModelItem item, Class<T> type) throws Exception {
        SwingUtilities.invokeAndWait(() -> ReadyApiMainTest.dispatcher.activateModuleWithId(SvpModule.ID));
        SvpModuleGui gui = (SvpModuleGui) ReadyApiMainTest.dispatcher.getActiveModule().getGui();
        EventBus.getEventBus().post(new ModelItemSelectionMessage(item, this));
        Object[] inspector = new Object[1];
        for (int i = 0; i < 100 && inspector[0] == null; i++) {
            Thread.sleep(i == 0 ? 0 : 100);
            SwingUtilities.invokeAndWait(() -> inspector[0] = type.isInstance(gui.getInspector())
                    && (gui.getInspector().getModelItem() == null || gui.getInspector().getModelItem() == item)
                    ? gui.getInspector() : null);
        }
        return type.cast(inspector[0]);
    }

    /**
     * A SOAP virt made from the WSDL, as Generate Virtual Service makes it.
     */
    private static WsdlMockService soapVirt(String name) throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject(name);
        return (WsdlMockService) new GenerateMockServiceAction().generateMockService(WsdlInterfaceFactory.importWsdl(project,
                new File("src/test/resources/apis/two-operations.wsdl").getAbsolutePath(), true)[0], true, name);
    }

    private static String post(WsdlMockService virt, int a) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + virt.getPort() + "/calc").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml");
        connection.setRequestProperty("SOAPAction", "urn:Add");
        connection.getOutputStream().write(("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                + "<c:AddRequest xmlns:c=\"http://example.org/calc\"><c:a>" + a + "</c:a><c:b>0</c:b></c:AddRequest></s:Body></s:Envelope>")
                .getBytes(StandardCharsets.UTF_8));
        return IOUtils.toString(connection.getInputStream(), StandardCharsets.UTF_8);
    }

    @Test
    public void soapOperationSwitchedToQueryMatchInItsDetailsAnswersEachValueWithItsResponse() throws Exception {
        WsdlMockService virt = soapVirt("Query");
        WsdlMockOperation add = (WsdlMockOperation) virt.getMockOperationByName("Add");
        add.getMockResponseAt(0).setResponseContent("<one/>");
        SwingUtilities.invokeAndWait(() -> ReadyApiMainTest.dispatcher.activateModuleWithId(SvpModule.ID));
        JPopupMenu menu = NavigatorContextMenuTest.contextMenu(add);
        JTree tree = ApplicationEnvironment.getNavigator().getMainTree();
        SwingUtilities.invokeAndWait(() -> tree.expandPath(ApplicationEnvironment.getNavigator().getTreePath(add)));
        ServiceVCoreModuleTest.answerNextDialog("Response 2");
        SwingUtilities.invokeAndWait(() -> NavigatorContextMenuTest.menuItem(menu, "New Response").doClick());
        // the navigator shows the new response under its open operation before anything selects it
        SwingUtilities.invokeAndWait(() -> assertTrue(tree.getRowForPath(ApplicationEnvironment.getNavigator()
                .getTreePath(add.getMockResponseByName("Response 2"))) >= 0));
        HttpVirtResponseInspector response = details(add.getMockResponseByName("Response 2"), HttpVirtResponseInspector.class);
        SwingUtilities.invokeAndWait(() -> find(response, JTextArea.class).get(0).setText("<two/>"));
        virt.setPort(ReadyApiMainTest.injector.getInstance(MachineResourceService.class).findFreePortStartingFrom(19700));
        virt.setPath("/calc");
        VirtDispatchInspector inspector = details(add, VirtDispatchInspector.class);
        SwingUtilities.invokeAndWait(() -> {
            find(inspector, JComboBox.class).get(0).setSelectedItem("QUERY_MATCH");
            for (int value = 1; value <= 2; value++) {
                ReadyApiMainTest.button(inspector, "Add Query").doClick();
                find(inspector, JTextField.class).get(0).setText("/Envelope/Body/AddRequest/a");
                find(inspector, JTextField.class).get(1).setText(String.valueOf(value));
                find(inspector, JComboBox.class).get(2).setSelectedItem("Response " + value);
            }
        });
        assertEquals("QUERY_MATCH", add.getDispatchStyle());
        assertEquals(2, ((QueryMatchMockOperationDispatcher) add.getDispatcher()).getQueries().size());

        // started from its editor, as SOAP virts need no licence; the dispatcher checks none
        JComponent[] editor = new JComponent[1];
        SwingUtilities.invokeAndWait(() -> {
            editor[0] = ReadyApiMainTest.injector.getInstance(SvpViewFactory.class).createHttpLocalVirtDesktopPanel(
                    ReadyApiMainTest.injector.getInstance(SoapUIVirtFactory.class).<LocalHttpVirtItem>getLocalVirtItem((WsdlMockServicePro) virt)).getComponent();
            ReadyApiMainTest.button(editor[0], "Start").doClick();
        });
        try {
            String two = "";
            // the port may listen a moment before the virt's runner is registered, and answer empty
            for (int i = 0; i < 50 && two.isEmpty(); i++) {
                try {
                    two = post(virt, 2);
                } catch (ConnectException notYet) {
                    // not listening yet
                }
                Thread.sleep(two.isEmpty() ? 100 : 0);
            }
            assertTrue(two.contains("<two/>"));
            assertTrue(post(virt, 1).contains("<one/>"));
        } finally {
            SwingUtilities.invokeAndWait(() -> ReadyApiMainTest.button(editor[0], "Stop").doClick());
        }
    }

    @Test
    public void restActionsNewResponseFromTheOperationMenuAnswersTheRequestThatItsDispatchScriptPicks() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Scripted");
        RestMockService virt = project.addNewRestMockService("Shop");
        virt.setPort(ReadyApiMainTest.injector.getInstance(MachineResourceService.class).findFreePortStartingFrom(19750));
        virt.setPath("/shop");
        RestMockAction items = virt.addNewMockAction("/items", HttpMethod.GET);
        items.addNewMockResponse("Response 1").setResponseContent("all");
        details(items, VirtDispatchInspector.class);
        ServiceVCoreModuleTest.answerNextDialog("Empty");
        NavigatorContextMenuTest.openMenu("SvpModuleTopLevelResourceActions", "New Response");
        items.getMockResponseByName("Empty").setResponseContent("none");
        VirtDispatchInspector inspector = details(items, VirtDispatchInspector.class);
        SwingUtilities.invokeAndWait(() -> {
            find(inspector, JComboBox.class).get(0).setSelectedItem("SCRIPT");
            find(inspector, GroovyEditorComponent.class).get(0).getEditor().getEditArea()
                    .setText("mockRequest.queryString == 'stock=0' ? 'Empty' : null");
        });
        // REST virts start from behind the licence check
        SvpEngine engine = ReadyApiMainTest.injector.getInstance(SvpEngine.class);
        VirtRunner runner = engine.start(new SoapUIRestVirt(virt, ListenerRegistry.getInstance()));
        try {
            String url = "http://127.0.0.1:" + virt.getPort() + "/shop/items";
            assertEquals("none", IOUtils.toString(new URL(url + "?stock=0"), StandardCharsets.UTF_8));
            assertEquals("all", IOUtils.toString(new URL(url), StandardCharsets.UTF_8));
        } finally {
            engine.stop(runner);
        }
    }

    @Test
    public void openVirtEditorDropsAnOperationDeletedInTheNavigatorAndListsTheNewNameOfOneRenamed() throws Exception {
        WsdlMockService virt = soapVirt("Edited");
        JComponent[] editor = new JComponent[1];
        SwingUtilities.invokeAndWait(() -> editor[0] = ReadyApiMainTest.injector.getInstance(SvpViewFactory.class).createHttpLocalVirtDesktopPanel(
                ReadyApiMainTest.injector.getInstance(SoapUIVirtFactory.class).<LocalHttpVirtItem>getLocalVirtItem((WsdlMockServicePro) virt)).getComponent());
        JList<?> operations = find(editor[0], JList.class).get(0);
        SwingUtilities.invokeAndWait(() -> ReadyApiMainTest.dispatcher.activateModuleWithId(SvpModule.ID));
        XDialogs dialogs = UISupport.getDialogs();
        UISupport.setDialogs(new RecordingDialogs() {
            @Override
            public boolean confirm(String question, String title) {
                return true;
            }

            @Override
            public String prompt(String question, String title, String value) {
                return "Sum";
            }
        });
        try {
            JPopupMenu negate = NavigatorContextMenuTest.contextMenu(virt.getMockOperationByName("Negate"));
            SwingUtilities.invokeAndWait(() -> NavigatorContextMenuTest.menuItem(negate, "Delete").doClick());
            JPopupMenu add = NavigatorContextMenuTest.contextMenu(virt.getMockOperationByName("Add"));
            SwingUtilities.invokeAndWait(() -> NavigatorContextMenuTest.menuItem(add, "Rename").doClick());
        } finally {
            UISupport.setDialogs(dialogs);
        }
        assertEquals(1, operations.getModel().getSize());
        assertEquals("Sum", operations.getModel().getElementAt(0));
    }

    @Test
    public void virtDeletedFromItsMenuLeavesTheDetailsAndTheToolbarsDeploy() throws Exception {
        RestMockService virt = ((WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Plants"))
                .addNewRestMockService("Plants Virt");
        details(virt, VirtItemInspectorView.class);
        SvpModuleGui gui = (SvpModuleGui) ReadyApiMainTest.dispatcher.getActiveModule().getGui();
        DeployVirtsToolbarAction deploy = Registries.getActionRegistry().getAction(DeployVirtsToolbarAction.class);
        SwingUtilities.invokeAndWait(() -> assertTrue(deploy.isEnabled()));
        XDialogs dialogs = UISupport.getDialogs();
        UISupport.setDialogs(RecordingDialogs.confirming());
        try {
            JPopupMenu menu = NavigatorContextMenuTest.contextMenu(virt);
            SwingUtilities.invokeAndWait(() -> NavigatorContextMenuTest.menuItem(menu, "Delete").doClick());
        } finally {
            UISupport.setDialogs(dialogs);
        }
        SwingUtilities.invokeAndWait(() -> {
            assertNull(gui.getInspector());
            assertFalse(deploy.isEnabled());
        });
    }

    @Test
    public void virtOrOperationDeletedFromItsModuleMenuLeavesTheDetailsOfAnItemUnderIt() throws Exception {
        RestMockService virt = ((WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Harbour"))
                .addNewRestMockService("RestQuay");
        RestMockAction quay = virt.addNewMockAction("/quay", HttpMethod.GET);
        quay.addNewMockResponse("Free");
        RestMockAction lock = virt.addNewMockAction("/lock", HttpMethod.GET);
        details(lock.addNewMockResponse("Shut"), HttpVirtResponseInspector.class);
        SvpModuleGui gui = (SvpModuleGui) ReadyApiMainTest.dispatcher.getActiveModule().getGui();
        XDialogs dialogs = UISupport.getDialogs();
        UISupport.setDialogs(RecordingDialogs.confirming());
        try {
            NavigatorContextMenuTest.openMenu("SvpModuleTopLevelResourceActions", "Delete");
            assertEquals(List.of(quay), virt.getMockOperationList());
            SwingUtilities.invokeAndWait(() -> assertNull(gui.getInspector()));
            details(quay, VirtDispatchInspector.class);
            NavigatorContextMenuTest.openMenu(SvpActionGroups.SVP_MODULE_TOP_LEVEL_REST_VIRT_ACTIONS, "Delete");
            assertEquals(0, virt.getProject().getMockServiceCount());
            SwingUtilities.invokeAndWait(() -> assertNull(gui.getInspector()));
        } finally {
            UISupport.setDialogs(dialogs);
        }
    }

    @Test
    public void restVirtRenamedInTheNavigatorShowsItsNewNameInItsOpenEditor() throws Exception {
        RestMockService virt = ((WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Renamed"))
                .addNewRestMockService("Store");
        SwingUtilities.invokeAndWait(() -> ReadyApiMainTest.dispatcher.activateModuleWithId(SvpModule.ID));
        JComponent[] editor = new JComponent[1];
        SwingUtilities.invokeAndWait(() -> editor[0] = ((DesktopPanel) ReadyApiMainTest.dispatcher.display(virt)).getComponent());
        XDialogs dialogs = UISupport.getDialogs();
        UISupport.setDialogs(new RecordingDialogs() {
            @Override
            public String prompt(String question, String title, String value) {
                return "Shop";
            }
        });
        try {
            JPopupMenu menu = NavigatorContextMenuTest.contextMenu(virt);
            SwingUtilities.invokeAndWait(() -> NavigatorContextMenuTest.menuItem(menu, "Rename").doClick());
        } finally {
            UISupport.setDialogs(dialogs);
        }
        // the editor's name and that of its setup view
        SwingUtilities.invokeAndWait(() -> {
            List<String> labels = find(editor[0], JLabel.class).stream().map(JLabel::getText).collect(Collectors.toList());
            assertEquals("Shop", labels.get(0));
            assertFalse(labels.toString(), labels.contains("Store"));
        });
    }

    @Test
    public void xpathPickerWithNoRequestYetOpensOnTheOperationsSkeletonOnceTheUserConfirms() throws Exception {
        WsdlMockOperation negate = (WsdlMockOperation) soapVirt("Picked").getMockOperationByName("Negate");
        VirtDispatchInspector inspector = details(negate, VirtDispatchInspector.class);
        JButton[] xpath = new JButton[1];
        SwingUtilities.invokeAndWait(() -> {
            find(inspector, JComboBox.class).get(0).setSelectedItem("QUERY_MATCH");
            ReadyApiMainTest.button(inspector, "Add Query").doClick();
            // the picker's icon file is missing: it shows its description
            xpath[0] = ReadyApiMainTest.button(inspector, "Selects the XPath of a node of the last request");
        });
        XDialogs dialogs = UISupport.getDialogs();
        RecordingDialogs confirming = new RecordingDialogs() {
            @Override
            public boolean confirm(String question, String title) {
                super.confirm(question, title);
                return true;
            }
        };
        UISupport.setDialogs(confirming);
        try {
            SwingUtilities.invokeLater(xpath[0]::doClick);
            NodePathSelectDialog picker = null;
            for (int i = 0; i < 100 && picker == null; i++) {
                Thread.sleep(100);
                for (Window window : Window.getWindows()) {
                    if (window instanceof NodePathSelectDialog && window.isShowing()) {
                        picker = (NodePathSelectDialog) window;
                    }
                }
            }
            assertEquals("There is no last request. Use a sample request of the operation?", confirming.messages.get(0));
            JTree tree = find(picker, JTree.class).get(0);
            NodePathSelectDialog dialog = picker;
            SwingUtilities.invokeAndWait(() -> {
                DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
                assertEquals("soapenv:Envelope", root.toString());
                for (Object node : Collections.list(root.depthFirstEnumeration())) {
                    if ("ns:a".equals(node.toString())) {
                        tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) node).getPath()));
                    }
                }
                ReadyApiMainTest.button(dialog, "OK").doClick();
            });
            // the picker's action goes on once its dialog is closed
            SwingUtilities.invokeAndWait(() -> {
            });
        } finally {
            UISupport.setDialogs(dialogs);
        }
        assertEquals("/Envelope/Body/Negate/a", ((QueryMatchMockOperationDispatcher) negate.getDispatcher()).getQueries().get(0).getQuery());
    }

    @Test
    public void jmsRouteShowsItsDispatchAndItsRouteScript() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Routes");
        JmsMockOperation route = ((JmsMockService) project.addNewCustomMockService("Orders", "JMS")).createNewMockOperation("queue_orders");
        route.addNewMockResponse("Accepted");
        route.addNewMockResponse("Rejected");
        VirtDispatchInspector inspector = details(route, JmsVirtDispatchInspector.class);
        JComboBox<?> defaultResponse = find(inspector, JComboBox.class).get(1);
        assertEquals("", defaultResponse.getItemAt(0));
        assertEquals("Rejected", defaultResponse.getItemAt(2));
        SwingUtilities.invokeAndWait(() -> {
            find(inspector, JComboBox.class).get(0).setSelectedItem("SCRIPT");
            find(inspector, GroovyEditorComponent.class).get(0).getEditor().getEditArea().setText("'Rejected'");
        });
        assertEquals("SCRIPT", route.getDispatchStyle());
        assertEquals("Rejected", route.getDispatcher().selectMockResponse(null, null).getName());
    }

    @Test
    public void contentTypedIntoTwoJmsResponsesDetailsIsKeptOnReselectInTheSavedProjectAndInTheVirtsAnswers() throws Exception {
        JmsVirtTest.startBroker();
        try {
            WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Typed");
            JmsMockService virt = (JmsMockService) project.addNewCustomMockService("Typed", "JMS");
            JmsMockOperation route = virt.createNewMockOperation(JmsVirtTest.configuration(JmsVirtTest.brokerUrl, "dynamicQueues/typed", "-"));
            for (JmsMockResponse response : new JmsMockResponse[] {route.addNewMockResponse("First"), route.addNewMockResponse("Second")}) {
                JmsResponseInspector details = details(response, JmsResponseInspector.class);
                SwingUtilities.invokeAndWait(() -> find(details, JTextArea.class).get(0).setText("typed into " + response.getName()));
            }
            JmsResponseInspector first = details(route.getMockResponseAt(0), JmsResponseInspector.class);
            SwingUtilities.invokeAndWait(() -> {
                assertEquals("typed into First", find(first, JTextArea.class).get(0).getText());
                assertTrue(find(first, JScrollPane.class).get(0).getHeight() > first.getHeight() / 3);
            });
            File file = File.createTempFile("typed", "-project.xml");
            project.saveIn(file);
            String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            assertTrue(saved.contains("typed into First") && saved.contains("typed into Second"));
            assertEquals("[typed into First, typed into Second]",
                    JmsVirtTest.answers(ReadyApiMainTest.injector.getInstance(JmsVirtEngine.class), virt, "typed", "typed").toString());
        } finally {
            JmsVirtTest.stopBroker();
        }
    }

    @Test
    public void jdbcResponseDetailsShowItsResultSetAndWhatIsTypedThereIsItsContentInTheSavedProject() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("People");
        JdbcMockOperation operation = peopleQuery(project, "JdbcPeople");
        JdbcMockResponse ann = operation.addNewMockResponse("ann");
        ann.setResponseContent("<ResultSet><Row><ID>1</ID><NAME>Ann</NAME></Row></ResultSet>");
        operation.addNewMockResponse("two").setResponseContent("<ResultSet><Row><ID>2</ID><NAME>Bo</NAME></Row></ResultSet>");
        JdbcResponseInspector shown = details(ann, JdbcResponseInspector.class);
        SwingUtilities.invokeAndWait(() -> {
            JTextArea content = find(shown, JTextArea.class).get(0);
            assertEquals(ann.getResponseContent(), content.getText());
            content.setText("<ResultSet><Row><ID>1</ID><NAME>Anna</NAME></Row></ResultSet>");
        });
        details(operation.getMockResponseAt(1), JdbcResponseInspector.class);
        JdbcResponseInspector again = details(ann, JdbcResponseInspector.class);
        SwingUtilities.invokeAndWait(() -> assertEquals("<ResultSet><Row><ID>1</ID><NAME>Anna</NAME></Row></ResultSet>",
                find(again, JTextArea.class).get(0).getText()));
        File file = File.createTempFile("people", "-project.xml");
        project.saveIn(file);
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("<NAME>Anna</NAME>"));
    }

    /**
     * The operation of a query of people, in a new JDBC virt of the project.
     */
    static JdbcMockOperation peopleQuery(WsdlProjectPro project, String virtName) {
        return ((JdbcMockService) project.addNewCustomMockService(virtName, "JDBC"))
                .createNewMockOperation(new StatementKey("select id, name from people", "shop", "public"));
    }

    @Test
    public void assertionAddedOnAVirtIsCountedInItsDetailsAndListedBehindTheLicenceCheck() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Asserted");
        WsdlMockServicePro virt = project.addNewMockService("Checked");
        JTabbedPane tabs = find(details(virt, VirtItemInspectorView.class), JTabbedPane.class).get(0);
        assertEquals("Assertions (0)", tabs.getTitleAt(1));
        assertEquals("A licence is needed to use Assertions", find(tabs.getComponentAt(1), JLabel.class).get(0).getText());

        NewVirtAssertionFromToolbar addAssertion = new NewVirtAssertionFromToolbar();
        assertFalse(addAssertion.isEnabled());
        XDialogs dialogs = UISupport.getDialogs();
        UISupport.setDialogs(new RecordingDialogs() {
            @Override
            public Object prompt(String question, String title, Object[] values, Object initialValue) {
                return GroovyScriptAssertion.ID;
            }

            @Override
            public String prompt(String question, String title, String value) {
                return "assert true";
            }
        });
        try {
            SwingUtilities.invokeAndWait(() -> addAssertion.perform(virt, null));
        } finally {
            UISupport.setDialogs(dialogs);
        }
        assertEquals("Assertions (1)", tabs.getTitleAt(1));
        JList<?> list = find(ReadyApiMainTest.injector.getInstance(ServiceVInspectorFactory.class).createVirtAssertionsInspector(virt)
                .getComponent(), JList.class).get(0);
        assertEquals(GroovyScriptAssertion.ID, list.getModel().getElementAt(0));
    }

    @Test
    public void dataSourcesTabListsTheVirtsDataSourcesAndShowsTheRowsOfTheSelectedOne() throws Exception {
        RestMockService virt = ((WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Market"))
                .addNewRestMockService("Stall");
        JTabbedPane tabs = find(details(virt, VirtItemInspectorView.class), JTabbedPane.class).get(0);
        VirtDataSource fruits = new VirtDataSource("Fruits", Collections.singletonList("Name"));
        // a grid has a first row from the start
        ((GridDataSource) fruits.getDataSource()).getTable().getModel().setValueAt("Apple", 0, 0);
        StringToStringMap pear = new StringToStringMap();
        pear.put("Name", "Pear");
        fruits.addRow(pear);
        virt.getDataSources().addVirtDataSource(fruits);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("Data Sources", tabs.getTitleAt(3));
            find(tabs.getComponentAt(3), JList.class).get(0).setSelectedIndex(0);
            JTable rows = find(tabs.getComponentAt(3), JTable.class).get(0);
            assertEquals("Name", rows.getColumnName(0));
            assertEquals(2, rows.getRowCount());
            assertEquals("Pear", rows.getValueAt(1, 0));
        });
    }

    @Test
    public void virtAssertionIsConfiguredFromItsListOnADoubleClickAndRemovedThroughItsPopup() throws Exception {
        WsdlMockServicePro virt = ((WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Configured"))
                .addNewMockService("Checked");
        GroovyScriptAssertion assertion = (GroovyScriptAssertion) virt.addAssertion(GroovyScriptAssertion.ID);
        JTabbedPane tabs = find(details(virt, VirtItemInspectorView.class), JTabbedPane.class).get(0);
        // behind the licence check of the tab
        JList<?> list = find(ReadyApiMainTest.injector.getInstance(ServiceVInspectorFactory.class).createVirtAssertionsInspector(virt)
                .getComponent(), JList.class).get(0);
        ServiceVCoreModuleTest.answerNextDialog("assert false");
        SwingUtilities.invokeAndWait(() -> {
            list.setSelectedIndex(0);
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
        });
        assertEquals("assert false", assertion.getScriptText());
        SwingUtilities.invokeAndWait(() -> NavigatorContextMenuTest.menuItem(list.getComponentPopupMenu(), "Remove").doClick());
        assertEquals(0, virt.getAssertionCount());
        assertEquals(0, list.getModel().getSize());
        assertEquals("Assertions (0)", tabs.getTitleAt(1));
        // Remove All empties it
        virt.addAssertion(GroovyScriptAssertion.ID);
        virt.addAssertion(GroovyScriptAssertion.ID);
        SwingUtilities.invokeAndWait(() -> NavigatorContextMenuTest.menuItem(list.getComponentPopupMenu(), "Remove All").doClick());
        assertEquals(0, virt.getAssertionCount());
        assertEquals(0, list.getModel().getSize());
    }

    @Test
    public void failedAssertionOfARunningVirtShowsInItsAssertionResultsBehindTheLicenceCheck() throws Exception {
        RestMockService virt = ((WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Results"))
                .addNewRestMockService("Failing");
        virt.setPort(ReadyApiMainTest.injector.getInstance(MachineResourceService.class).findFreePortStartingFrom(19800));
        virt.setPath("/fail");
        virt.addNewMockAction("/items", HttpMethod.GET).addNewMockResponse("Response 1").setResponseContent("all");
        ((GroovyScriptAssertion) virt.addAssertion(GroovyScriptAssertion.ID)).setScriptText("assert false");
        JTabbedPane tabs = find(details(virt, VirtItemInspectorView.class), JTabbedPane.class).get(0);
        assertEquals("A licence is needed to use Assertion Results", find(tabs.getComponentAt(2), JLabel.class).get(0).getText());
        // behind the check
        JList<?> results = find(ReadyApiMainTest.injector.getInstance(ServiceVInspectorFactory.class).createVirtAssertionResultsInspector(
                ReadyApiMainTest.injector.getInstance(SoapUIVirtFactory.class).getLocalVirtItem(virt)), JList.class).get(0);
        SvpEngine engine = ReadyApiMainTest.injector.getInstance(SvpEngine.class);
        VirtRunner runner = engine.start(new SoapUIRestVirt(virt, ListenerRegistry.getInstance()));
        try {
            assertEquals("all", IOUtils.toString(new URL("http://127.0.0.1:" + virt.getPort() + "/fail/items"), StandardCharsets.UTF_8));
            for (int i = 0; i < 50 && results.getModel().getSize() == 0; i++) {
                Thread.sleep(100);
            }
        } finally {
            engine.stop(runner);
        }
        VirtAssertionResult result = (VirtAssertionResult) results.getModel().getElementAt(0);
        assertEquals(GroovyScriptAssertion.ID, result.getAssertionName());
        assertFalse(result.isPassed());
        assertTrue(result.getMessage(), result.getMessage().contains("assert false"));
    }
}
