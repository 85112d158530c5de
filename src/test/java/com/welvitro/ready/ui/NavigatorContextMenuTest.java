package com.welvitro.ready.ui;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.sun.net.httpserver.HttpServer;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.ui.ModuleStarterPageCallback;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.tree.SoapUITreeModel;
import com.eviware.soapui.model.tree.nodes.ModelItemTreeNode;
import com.eviware.soapui.model.tree.nodes.ProjectTreeNode;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.ui.ApisNavigatorTree;
import com.welvitro.ready.LoopbackServer;
import com.welvitro.ready.apis.ApisModule;
import com.welvitro.ready.functional.FunctionalModule;
import com.welvitro.readyapi.integrations.importers.swaggerhub.ImportFromSwaggerHubAction;
import com.welvitro.swagger.SwaggerImportTest;
import swaggerhub.SwaggerHubServer;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.x.dialogs.XFileDialogs;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.license.RecordingDialogs;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.servicev.ServiceVCoreModuleTest;
import com.welvitro.servicev.ServiceVTestSupport;
import com.welvitro.servicev.SvpModule;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtMockService;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static com.welvitro.ready.ui.VirtEditorInspectorsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The actions configured for a target type, offered by the navigator's context menus of the
 * desktop program. The workspace's test runs last: without a licence the licence manager's end
 * leaves the prompt for a licence showing.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NavigatorContextMenuTest {

    /**
     * Found on the class path before the action that it names.
     */
    @ActionConfiguration(targetType = WsdlProject.class, afterAction = "WsSecurityConfigAction")
    public static class AfterWsSecurityAction extends AbstractSoapUIAction<WsdlProject> {
        /**
         * The menu text expected right after WS-Security configurations in the project menu.
         */
        public AfterWsSecurityAction() {
            super("After WS-Security", null);
        }

        /**
         * Does nothing; only its place in the menu is tested.
         */
        public void perform(WsdlProject target, Object param) {
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        // Starts the desktop program once for the whole class. The tests share its workspace, so
        // each one makes a project with a name of its own.
        ReadyApiMainTest.start();
    }

    @Test
    public void apisMenuOfTwoMethodsSelectedWithCtrlClickOffersTheirCopyMoveAndDelete() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Multi");
        RestResource pets = project.addNewRestService("Pets API").addNewResource("Pets", "/pets");
        RestMethod list = pets.addNewMethod("List", "GET");
        RestMethod create = pets.addNewMethod("Create", "POST");
        // Kept so the active module can be restored at the end.
        String module = UISupport.getActiveModule().getId();
        SwingUtilities.invokeAndWait(() -> {
            ReadyApiMainTest.dispatcher.activateModuleWithId(ApisModule.ID);
            ApplicationEnvironment.getNavigator().selectModelItem(list);
            JTree tree = ApplicationEnvironment.getNavigator().getMainTree();
            TreePath path = ApplicationEnvironment.getNavigator().getTreePath(create);
            tree.scrollPathToVisible(path);
            Rectangle bounds = tree.getPathBounds(path);
            // A left-button press with ctrl held adds the second method to the selection made
            // above, as a user's ctrl-click would.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, bounds.x + 2, bounds.y + 2, 1, false, MouseEvent.BUTTON1));
            assertEquals(2, tree.getSelectionCount());
        });
        // Opened on the second method while both stay selected, so the multi-selection actions are
        // offered.
        JPopupMenu menu = contextMenu(create);
        for (String action : new String[]{"Copy REST Methods", "Move REST Methods", "Delete REST Methods"}) {
            menuItem(menu, action);
        }
        SwingUtilities.invokeAndWait(() -> {
            // Hidden because nothing was clicked. A popup left showing would be found again by the
            // next contextMenu call.
            menu.setVisible(false);
            ReadyApiMainTest.dispatcher.activateModuleWithId(module);
        });
    }

    @Test
    public void apisAddedFromFilesOrAsANewRestServiceShowAtOnceAndTheSwagger2OneIsDeletedFromItsContextMenu() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Added");
        // Any prompt gets an endpoint and any question a yes, so no dialog waits for a user.
        UISupport.setDialogs(new RecordingDialogs() {
            public String prompt(String question, String title, String value) {
                return "127.0.0.1:8089/shop/books";
            }

            public boolean confirm(String question, String title) {
                return true;
            }
        });
        SwingUtilities.invokeAndWait(() -> {
            ReadyApiMainTest.dispatcher.activateModuleWithId(ApisModule.ID);
            ApplicationEnvironment.getNavigator().selectModelItem(project);
        });
        // Each row gives the radio button text, the component name of the file field, and the
        // resource file.
        for (String[] add : new String[][]{{"WSDL definition (SOAP)", "Initial WSDL", "two-operations.wsdl"},
                {"Swagger/OpenAPI Definition (REST)", "Initial Swagger", "petstore-openapi3.yaml"},
                {"Swagger/OpenAPI Definition (REST)", "Initial Swagger", "petstore-swagger2.json"}}) {
            // invokeLater, because Add API opens a dialog that can hold the event thread;
            // waitForDialog then polls for it from this thread.
            SwingUtilities.invokeLater(menuItem(contextMenu(project), "Add API")::doClick);
            JDialog dialog = waitForDialog("Add API");
            String path = SwaggerImportTest.resource(add[2]).getPath();
            SwingUtilities.invokeAndWait(() -> {
                // The file field is found by component name, and the first text field inside it
                // takes the path.
                find(dialog, JRadioButton.class).stream().filter(button -> button.getText().equals(add[0])).findFirst().get().doClick();
                find(find(dialog, JComponent.class).stream().filter(field -> add[1].equals(field.getName())).findFirst().get(),
                        JTextField.class).get(0).setText(path);
                // Test suite creation is switched off, so only the APIs are added.
                find(dialog, JCheckBox.class).stream().filter(box -> box.getText().equals("Create a test suite")).forEach(box -> box.setSelected(false));
                ReadyApiMainTest.button(dialog, "Add API").doClick();
            });
        }
        // The fourth API comes from the project panel's New REST Service button.
        SwingUtilities.invokeAndWait(() -> ReadyApiMainTest.button(ApplicationEnvironment.getDesktop().showDesktopPanel(project).getComponent(),
                "New REST Service").doClick());
        // Three imports plus the new REST service make 4.
        assertEquals(4, project.getInterfaceList().size());
        JTree tree = ApplicationEnvironment.getNavigator().getMainTree();
        for (ModelItem api : project.getInterfaceList()) {
            // A row of -1 would mean the API's node is not showing in the tree.
            SwingUtilities.invokeAndWait(() -> assertTrue(api.getName(), tree.getRowForPath(ApplicationEnvironment.getNavigator().getTreePath(api)) >= 0));
        }
        // Index 2 is the third import, the Swagger 2 file.
        ModelItem swagger2 = project.getInterfaceList().get(2);
        assertTrue(swagger2 instanceof RestServiceEx);
        JPopupMenu menu = contextMenu(swagger2);
        SwingUtilities.invokeAndWait(() -> menuItem(menu, "Delete").doClick());
        assertFalse(project.getInterfaceList().contains(swagger2));
    }

    @Test
    public void anApiOrVirtDeletedWithItsEditorOpenClosesItAndLeavesTheRecentItems() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Closing");
        WsdlRequest soapRequest = project.addNewWsdlInterface("Calculator").addNewOperation("add", "add").addNewRequest("Add request");
        RestRequest restRequest = project.addNewRestService("Pets").addNewResource("pets", "/pets").addNewMethod("List", "GET")
                .addNewRequest("List request");
        WsdlMockService virt = project.addNewMockService("Calculator virt");
        SwingUtilities.invokeAndWait(() -> {
            ReadyApiMainTest.dispatcher.activateModuleWithId(ApisModule.ID);
            // Selecting each request opens its editor.
            ApplicationEnvironment.getNavigator().selectModelItem(restRequest);
            ApplicationEnvironment.getNavigator().selectModelItem(soapRequest);
        });
        UISupport.setDialogs(new RecordingDialogs() {
            public boolean confirm(String question, String title) {
                return true;
            }
        });
        // Deleting the SOAP API takes its request along, so only that request's editor closes.
        JPopupMenu menu = contextMenu(soapRequest.getOperation().getInterface());
        SwingUtilities.invokeAndWait(() -> menuItem(menu, "Delete").doClick());
        assertEquals(List.of(restRequest), openEditors(restRequest, soapRequest));
        // the starter page lists the recent items that remain, newest first
        assertEquals("List request", new ModuleStarterPageCallback(ApplicationEnvironment.getWorkspace(), ApisModule.ID).getRecentItemName(0));

        // In the virt module, selecting the virt opens its editor, which the delete below must
        // close.
        SwingUtilities.invokeAndWait(() -> {
            ReadyApiMainTest.dispatcher.activateModuleWithId(SvpModule.ID);
            ApplicationEnvironment.getNavigator().selectModelItem(virt);
        });
        assertEquals(List.of(virt), openEditors(virt));
        JPopupMenu virtMenu = contextMenu(virt);
        SwingUtilities.invokeAndWait(() -> menuItem(virtMenu, "Delete").doClick());
        assertEquals(List.of(), openEditors(virt));
    }

    /**
     * The items, of those given, whose editors the active module's desktop holds open.
     */
    private static List<ModelItem> openEditors(ModelItem... items) throws Exception {
        // Panels whose item is not among those given are left out. The order follows the desktop's
        // panels.
        List<ModelItem> open = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            for (DesktopPanel desktopPanel : ApplicationEnvironment.getDesktop().getDesktopPanels()) {
                if (java.util.Arrays.asList(items).contains(desktopPanel.getModelItem())) {
                    open.add(desktopPanel.getModelItem());
                }
            }
        });
        return open;
    }

    @Test
    public void projectMenuOffersWsSecurityForAnOpenProjectAndTheVirtActions() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Secured");
        JPopupMenu menu = contextMenu(project);
        assertFalse(menuItem(menu, "Discover Virtual Service").isEnabled());

        JMenuItem wsSecurity = menuItem(menu, "WS-Security configurations");
        assertTrue(wsSecurity.isEnabled());
        // The entry right after WS-Security is this class's action, placed there by afterAction.
        assertEquals("After WS-Security", ((JMenuItem) menu.getComponent(menu.getComponentIndex(wsSecurity) + 1)).getText());
        // invokeLater, because the configuration dialog opens from the click and is waited for
        // from this thread.
        SwingUtilities.invokeLater(wsSecurity::doClick);
        JDialog dialog = waitForDialog("WS-Security configurations");
        SwingUtilities.invokeAndWait(() -> ReadyApiMainTest.button(dialog, "Close").doClick());
        assertFalse(dialog.isShowing());

        // Differs from a new project only in reporting itself closed.
        WsdlProjectPro closed = new WsdlProjectPro() {
            @Override
            public boolean isOpen() {
                return false;
            }
        };
        SoapUITreeModel treeModel = (SoapUITreeModel) ApplicationEnvironment.getNavigator().getMainTree().getModel();
        // The actions are read from a tree node built for the closed project, without adding the
        // project to the workspace.
        ActionList actions = new ModelItemTreeNode(closed, ApplicationEnvironment.getWorkspace(), treeModel).getActions();
        for (int i = 0; i < actions.getActionCount(); i++) {
            if ("WS-Security configurations".equals(actions.getActionAt(i).getValue(javax.swing.Action.NAME))) {
                assertFalse(actions.getActionAt(i).isEnabled());
                return;
            }
        }
        // Reached only when the action is not listed at all.
        throw new AssertionError("no WS-Security configurations on a closed project");
    }

    @Test
    public void openProjectMenuImportsFromSwaggerHubAndAClosedProjectsMenuOffersNeither() throws Exception {
        SwaggerHubServer swaggerHub = new SwaggerHubServer(0);
        try {
            // Stores the definition as owner acme, API petstore, version 1.0. The 201 means it was
            // created.
            HttpURLConnection post = (HttpURLConnection) new URL(swaggerHub.getApiUrl() + "acme/petstore?version=1.0").openConnection();
            post.setRequestMethod("POST");
            post.setDoOutput(true);
            post.getOutputStream().write(Files.readAllBytes(SwaggerImportTest.resource("petstore-swagger2.json").toPath()));
            assertEquals(201, post.getResponseCode());
            // Points the import action at the local server.
            ApplicationEnvironment.getSettings().setString(ImportFromSwaggerHubAction.SWAGGERHUB_API_SETTING, swaggerHub.getApiUrl());
            WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Hub");
            SwingUtilities.invokeAndWait(() -> ReadyApiMainTest.dispatcher.activateModuleWithId(ApisModule.ID));
            JPopupMenu menu = contextMenu(project);
            assertTrue(menuItem(menu, "Add API").isEnabled());
            // The next dialog is answered with the path of the stored definition.
            ServiceVCoreModuleTest.answerNextDialog("acme/petstore/1.0");
            SwingUtilities.invokeAndWait(() -> menuItem(menu, "Import from SwaggerHub").doClick());
            assertEquals("Petstore", project.getInterfaceList().get(0).getName());
        } finally {
            // Stopped in finally, so a failed import leaves no server running.
            swaggerHub.stop();
        }
        WsdlProjectPro closed = new WsdlProjectPro() {
            @Override
            public boolean isOpen() {
                return false;
            }
        };
        // A closed project's node must not list Add API.
        ActionList actions = new ProjectTreeNode(closed, ApplicationEnvironment.getWorkspace(),
                (SoapUITreeModel) ApplicationEnvironment.getNavigator().getMainTree().getModel()).getActions();
        for (int i = 0; i < actions.getActionCount(); i++) {
            assertFalse("Add API".equals(actions.getActionAt(i).getValue(javax.swing.Action.NAME)));
        }
    }

    @Test
    public void testCaseMenuAddsTheRestRequestOfTheMethodFoundBySearchAndSaysWhenNoSoapApiIsThere() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Steps");
        AbstractRestService service = project.addNewRestService("Store");
        // Two methods in different resources. Only Add book has a request, and only it matches the
        // search text book.
        service.addNewResource("pens", "/pens").addNewMethod("List pens", "GET");
        service.addNewResource("books", "/books").addNewMethod("Add book", "POST").addNewRequest("book request");
        WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
        SwingUtilities.invokeAndWait(() -> ReadyApiMainTest.dispatcher.activateModuleWithId(FunctionalModule.ID));
        JPopupMenu menu = contextMenu(testCase);

        SwingUtilities.invokeLater(menuItem(menu, "Add REST Request")::doClick);
        JDialog dialog = waitForDialog("Add REST Request");
        // The dialog's first text field takes the search text.
        SwingUtilities.invokeAndWait(() -> find(dialog, JTextField.class).get(0).setText("book"));
        // Gives the dialog time to act on the text before the tree is read.
        Thread.sleep(900);
        SwingUtilities.invokeAndWait(() -> {
            ApisNavigatorTree tree = find(dialog, ApisNavigatorTree.class).get(0);
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (((SoapUITreeNode) tree.getPathForRow(row).getLastPathComponent()).getModelItem().getName().equals("Add book")) {
                    Rectangle bounds = tree.getRowBounds(row);
                    // A plain left click on the row of Add book.
                    tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                            bounds.x + 2, bounds.y + 2, 1, false));
                }
            }
            ReadyApiMainTest.button(dialog, "OK").doClick();
        });
        // Waits up to 5 seconds (50 × 100 ms) for the step that OK adds.
        for (int i = 0; i < 50 && testCase.getTestStepCount() == 0; i++) {
            Thread.sleep(100);
        }
        RestTestRequestStep step = (RestTestRequestStep) testCase.getTestStepAt(0);
        // The step name joins the method name and the request name: Add book + book request.
        assertEquals("Add book book request", step.getName());
        assertEquals("POST", step.getTestRequest().getMethod().toString());
        List<String> received = new ArrayList<>();
        HttpServer server = LoopbackServer.start(received, LoopbackServer.METHOD_AND_URI, null);
        try {
            // Sends the run to the local server, whose received list is checked below.
            step.getHttpRequest().setEndpoint("http://127.0.0.1:" + server.getAddress().getPort());
            assertEquals(TestRunner.Status.FINISHED, testCase.run(new StringToObjectMap(), false).getStatus());
            assertEquals("[POST /books]", received.toString());
        } finally {
            server.stop(0);
        }

        // These recorded messages show the SOAP action's answer when the project has no SOAP API.
        RecordingDialogs dialogs = new RecordingDialogs();
        UISupport.setDialogs(dialogs);
        // invokeAndWait is enough here, since the action only shows a message, which is printed
        // instead of opened.
        SwingUtilities.invokeAndWait(menuItem(menu, "Add SOAP Request")::doClick);
        assertEquals(List.of("The project has no SOAP APIs"), dialogs.messages);
        // No step was added, so the count stays 1.
        assertEquals(1, testCase.getTestStepCount());
    }

    @Test
    public void apisModuleMenusListTheActionsOfTheSelectedItemAndTheProjectMenuOpensOnARequest() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Menus");
        WsdlOperation operation = project.addNewWsdlInterface("Calculator").addNewOperation("add", "add");
        RestRequest request = project.addNewRestService("Pets").addNewResource("pets", "/pets").addNewMethod("List", "GET")
                .addNewRequest("Request 1");
        SwingUtilities.invokeAndWait(() -> {
            ReadyApiMainTest.dispatcher.activateModuleWithId(ApisModule.ID);
            ApplicationEnvironment.getNavigator().selectModelItem(operation);
        });
        // The top-level menus follow the selected item; an operation gives only New Request.
        assertEquals(List.of("New Request"), openMenu("ApisModuleTopLevelOperationActions"));
        assertEquals(List.of("Launch TcpMon", "Check WS-I Compliance", "Generate Code"), openMenu("ApisModuleTopLevelToolsActions"));
        // Second becomes the name of the new request.
        ServiceVCoreModuleTest.answerNextDialog("Second");
        JPopupMenu operationMenu = contextMenu(operation);
        SwingUtilities.invokeAndWait(() -> menuItem(operationMenu, "New Request").doClick());
        // The new request is the last one in the list.
        assertEquals("Second", operation.getRequestList().get(operation.getRequestList().size() - 1).getName());

        SwingUtilities.invokeAndWait(() -> ApplicationEnvironment.getNavigator().selectModelItem(request));
        assertTrue(openMenu("ApisModuleTopLevelRestRequestActions").contains("Add to test"));
        assertTrue(openMenu("ApisModuleTopLevelProjectActions").contains("Git"));

        // The API's menu generates a virt, after which the project has one.
        JPopupMenu apiMenu = contextMenu(operation.getInterface());
        SwingUtilities.invokeAndWait(() -> menuItem(apiMenu, "Generate Virtual Service").doClick());
        assertEquals(1, project.getMockServiceCount());
    }

    @Test
    public void apisDeletedFromTheirMenusLeaveTheOtherRowsOpenAndSelectableAndStayDeletedWhenReopened() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Trimmed");
        RestService rest = project.addNewRestService("Old REST");
        rest.addNewResource("old", "/old");
        RestResource pets = project.addNewRestService("Pets").addNewResource("pets", "/pets");
        WsdlInterface soap = project.addNewWsdlInterface("Old SOAP");
        WsdlOperation add = project.addNewWsdlInterface("Calculator").addNewOperation("add", "add");
        // Selecting items in both APIs expands them, so the rows read below include their
        // children.
        SwingUtilities.invokeAndWait(() -> {
            ReadyApiMainTest.dispatcher.activateModuleWithId(ApisModule.ID);
            ApplicationEnvironment.getNavigator().selectModelItem(pets);
            ApplicationEnvironment.getNavigator().selectModelItem(add);
            ApplicationEnvironment.getNavigator().selectModelItem(rest.getResourceList().get(0));
        });
        UISupport.setDialogs(new RecordingDialogs() {
            public boolean confirm(String question, String title) {
                return true;
            }
        });
        // the rows are painted and read after each delete
        List<String> rows = new ArrayList<>();
        // Deleted in this order: the REST API first, then the SOAP one.
        for (ModelItem api : new ModelItem[]{rest, soap}) {
            JPopupMenu menu = contextMenu(api);
            SwingUtilities.invokeAndWait(() -> menuItem(menu, "Delete").doClick());
            SwingUtilities.invokeAndWait(() -> {
                JTree tree = ApplicationEnvironment.getNavigator().getMainTree();
                // The image is as large as the tree, so every row is painted.
                tree.paint(new java.awt.image.BufferedImage(tree.getWidth(), tree.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
                // Reads the rows just below the project for as long as their paths are longer than
                // workspace plus project, which covers the project's APIs and their children.
                for (int row = tree.getRowForPath(ApplicationEnvironment.getNavigator().getTreePath(project)) + 1; row < tree.getRowCount()
                        && tree.getPathForRow(row).getPathCount() > 2; row++) {
                    rows.add(tree.getPathForRow(row).getLastPathComponent().toString());
                }
            });
        }
        SwingUtilities.invokeAndWait(() -> ApplicationEnvironment.getNavigator().selectModelItem(add.getInterface()));
        // The first delete leaves Pets, pets, Old SOAP, Calculator, add; the second drops Old
        // SOAP.
        assertEquals(List.of("Pets", "pets", "Old SOAP", "Calculator", "add", "Pets", "pets", "Calculator", "add"), rows);
        // Selection still works on a remaining row after both deletes.
        assertEquals(add.getInterface(), ApplicationEnvironment.getNavigator().getSelectedItem());
        project.save();
        // Reloaded from the saved file, only the two APIs that were not deleted remain.
        assertEquals(List.of("Pets", "Calculator"), new WsdlProjectPro(project.getPath()).getInterfaceList().stream()
                .map(ModelItem::getName).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void virtModuleOperationMenuRenamesTheSelectedOperation() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("VirtMenus");
        WsdlMockService virt = project.addNewMockService("Calculator");
        WsdlMockOperation operation = virt.addNewMockOperation("add");
        SwingUtilities.invokeAndWait(() -> {
            ReadyApiMainTest.dispatcher.activateModuleWithId(SvpModule.ID);
            ApplicationEnvironment.getNavigator().selectModelItem(virt);
        });
        // Sets the selection that the top-level operation menu reads.
        UISupport.select(operation);
        assertEquals(List.of("New Response", "Rename", "Delete"), openMenu("SvpModuleTopLevelOperationActions"));
        ServiceVCoreModuleTest.answerNextDialog("subtract");
        // Rename is clicked inside openMenu, and the name comes from the answered dialog.
        openMenu("SvpModuleTopLevelOperationActions", "Rename");
        assertEquals("subtract", operation.getName());
        // a REST virt's action offers New Response in its context menu too
        JPopupMenu restMenu = contextMenu(project.addNewRestMockService("Pets").addNewMockAction("/pets",
                com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod.GET));
        menuItem(restMenu, "New Response");
        // Hidden, so the next popup that is looked for is not this one.
        SwingUtilities.invokeAndWait(() -> restMenu.setVisible(false));
    }

    @Test
    public void virtOperationContextMenuRenamesItAndTheNavigatorShowsTheNewNameAtOnce() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Renamed");
        WsdlMockOperation operation = project.addNewMockService("Calculator").addNewMockOperation("add");
        SwingUtilities.invokeAndWait(() -> ReadyApiMainTest.dispatcher.activateModuleWithId(SvpModule.ID));
        JPopupMenu menu = contextMenu(operation);
        JTree tree = ApplicationEnvironment.getNavigator().getMainTree();
        // The row's width before the rename, compared after it.
        int width = tree.getPathBounds(ApplicationEnvironment.getNavigator().getTreePath(operation)).width;
        UISupport.setDialogs(new RecordingDialogs() {
            public String prompt(String question, String title, String value) {
                return "add two numbers";
            }
        });
        SwingUtilities.invokeAndWait(() -> menuItem(menu, "Rename").doClick());
        // Waits for the events the rename queued.
        SwingUtilities.invokeAndWait(() -> {
        });
        assertEquals("add two numbers", operation.getName());
        // the row is as wide as the new name, with no rebuild of the tree
        assertTrue(tree.getPathBounds(ApplicationEnvironment.getNavigator().getTreePath(operation)).width > width);
    }

    @Test
    public void virtOperationDeletedFromItsContextMenuIsGoneFromTheSavedProject() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Deleted");
        WsdlMockService virt = project.addNewMockService("Calculator");
        virt.addNewMockOperation("add");
        WsdlMockOperation negate = virt.addNewMockOperation("negate");
        SwingUtilities.invokeAndWait(() -> ReadyApiMainTest.dispatcher.activateModuleWithId(SvpModule.ID));
        JPopupMenu menu = contextMenu(negate);
        UISupport.setDialogs(new RecordingDialogs() {
            public boolean confirm(String question, String title) {
                return true;
            }
        });
        SwingUtilities.invokeAndWait(() -> menuItem(menu, "Delete").doClick());
        // Waits for the tree updates the delete queued.
        SwingUtilities.invokeAndWait(() -> {
        });
        // the tree, read anew, stays open on the virt
        assertTrue(ApplicationEnvironment.getNavigator().getMainTree().isExpanded(ApplicationEnvironment.getNavigator().getTreePath(virt)));
        project.save();
        // Reloading the saved file shows that the delete reached the project file, not just the
        // tree.
        WsdlMockService reopened = new WsdlProjectPro(project.getPath()).getMockServiceByName("Calculator");
        assertEquals(1, reopened.getMockOperationCount());
        assertEquals("add", reopened.getMockOperationAt(0).getName());
    }

    @Test
    public void virtModulesProjectMenuOffersEachEntryOnce() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Once");
        SwingUtilities.invokeAndWait(() -> ReadyApiMainTest.dispatcher.activateModuleWithId(SvpModule.ID));
        List<String> entries = new ArrayList<>();
        for (Component child : contextMenu(project).getComponents()) {
            if (child instanceof JMenuItem) {
                entries.add(((JMenuItem) child).getText());
            }
        }
        assertTrue(entries.toString(), entries.contains("New Virtual Service"));
        // The set is as large as the list only when no entry repeats.
        assertEquals(entries.toString(), new java.util.HashSet<>(entries).size(), entries.size());
    }

    @Test
    public void tcpVirtMenuAddsATcpOperationFromBehindTheLicenceCheck() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Tcp");
        TcpVirtMockService virt = (TcpVirtMockService) project.addNewCustomMockService("Orders", "TCP");
        SwingUtilities.invokeAndWait(() -> ReadyApiMainTest.dispatcher.activateModuleWithId(SvpModule.ID));
        // selecting the virt opens its editor, which asks for a licence first and offers a trial, cancelled here
        // before its menu is opened
        UISupport.setDialogs(new RecordingDialogs());
        // Set up before the selection, so the trial form is caught however soon it opens.
        Supplier<JDialog> trial = ServiceVTestSupport.opening(JDialog.class, "Activate Trial");
        // invokeLater, so this thread stays free to reach the trial form while it shows.
        SwingUtilities.invokeLater(() -> ApplicationEnvironment.getNavigator().selectModelItem(virt));
        JDialog dialog = trial.get();
        SwingUtilities.invokeAndWait(() -> {
            JButton cancel = ReadyApiMainTest.button(dialog, "Cancel");
            assertNotNull("the trial form \"Activate Trial\" has no Cancel button", cancel);
            cancel.doClick();
        });
        SwingUtilities.invokeAndWait(() -> assertFalse("the trial form \"Activate Trial\" is still open after Cancel", dialog.isShowing()));
        JPopupMenu menu = contextMenu(virt);
        // Without a licence, the entry is disabled.
        SwingUtilities.invokeAndWait(() -> assertFalse(menuItem(menu, "Add TCP Operation").isEnabled()));

        ServiceVCoreModuleTest.answerNextDialog("Greeting");
        // Runs the entry's action directly, past the disabled entry, to reach the code behind the
        // licence check.
        SwingUtilities.invokeAndWait(() -> menuItem(menu, "Add TCP Operation").getAction().actionPerformed(null));
        assertEquals("Greeting", virt.getMockOperationAt(0).getName());

        // Rename takes Orders 2, and the delete's question is answered yes.
        UISupport.setDialogs(new RecordingDialogs() {
            @Override
            public String prompt(String question, String title, String value) {
                return "Orders 2";
            }

            @Override
            public boolean confirm(String question, String title) {
                return true;
            }
        });
        SwingUtilities.invokeAndWait(() -> menuItem(menu, "Rename").getAction().actionPerformed(null));
        assertEquals("Orders 2", virt.getName());
        SwingUtilities.invokeAndWait(() -> menuItem(menu, "Delete").getAction().actionPerformed(null));
        assertTrue(project.getCustomMockServiceList().isEmpty());
    }

    /**
     * This test must keep a name that sorts after every other test's, since tests run in name
     * order and the licence prompt it leaves stays showing.
     */
    @Test
    public void workspaceMenuExportsTheLicencesAndOpensTheLicenceManager() throws Exception {
        // Written where ServiceV's licence file is looked for, so the export has a file to zip.
        File licenseFile = new File(LicensedModule.ServiceV.getLicenseFilePath());
        licenseFile.getParentFile().mkdirs();
        Files.write(licenseFile.toPath(), "license".getBytes());
        // The file dialogs return this file for save and nothing for open.
        File zip = new File(System.getProperty("user.home"), "exported.zip");
        UISupport.setFileDialogs(new XFileDialogs() {
            @Override
            public File saveAs(Object action, String title, String extension, String fileType, File defaultFile) {
                return zip;
            }

            @Override
            public File open(Object action, String title, String extension, String fileType, String current) {
                return null;
            }
        });
        JPopupMenu menu = contextMenu(ApplicationEnvironment.getWorkspace());
        SwingUtilities.invokeAndWait(() -> menuItem(menu, "Export").doClick());
        try (ZipFile zipFile = new ZipFile(zip)) {
            // The zip holds exactly the one licence file, under its file name.
            assertEquals(Collections.singletonList(licenseFile.getName()), Collections.list(zipFile.entries()).stream()
                    .map(ZipEntry::getName).collect(java.util.stream.Collectors.toList()));
        }

        // invokeLater, since the manager dialog is waited for from this thread.
        SwingUtilities.invokeLater(menuItem(menu, "License Manager")::doClick);
        JDialog manager = waitForDialog("Manage Licenses");
        List<String> texts = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> texts(manager, texts));
        for (String module : new String[]{"SoapUI Pro", "Secure Pro", "LoadUI NG Pro", "ServiceV Pro"}) {
            // Each module's titled box is followed directly by its text: [name], then No license
            // installed.
            assertTrue(texts.toString(), Collections.indexOfSubList(texts, List.of("[" + module + "]", "No license installed.")) >= 0);
        }
        // closed without a licence, the program asks for one (and ends with 9 when none is given)
        SwingUtilities.invokeAndWait(() -> ReadyApiMainTest.button(manager, "Close").doClick());
        // With a null title, any showing dialog other than the manager counts, which here is the
        // prompt for a licence.
        assertNotNull(waitForDialog(null));
        assertTrue(ReadyApiMainTest.ui.getMainWindow().isShowing());
    }

    @Test
    public void projectMenuOpensWithTheWorkspaceRootSelected() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ReadyApiMainTest.dispatcher.activateModuleWithId(ApisModule.ID);
            // With the workspace root selected rather than a project, the project menu still lists
            // Git and Save Project.
            ApplicationEnvironment.getNavigator().selectWorkspace(ApplicationEnvironment.getWorkspace());
        });
        assertTrue(openMenu("ApisModuleTopLevelProjectActions").containsAll(List.of("Git", "Save Project")));
    }

    @Test
    public void shiftDeleteOnAnApiSelectedInTheNavigatorAsksToDeleteIt() throws Exception {
        WsdlProject project = ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Keys");
        RestService api = project.addNewRestService("Keyed");
        List<String> asked = new ArrayList<>();
        UISupport.setDialogs(new RecordingDialogs() {
            public boolean confirm(String question, String title) {
                // Records the question and answers yes, since add returns true.
                return asked.add(question);
            }
        });
        SwingUtilities.invokeAndWait(() -> {
            ReadyApiMainTest.dispatcher.activateModuleWithId(ApisModule.ID);
            ApplicationEnvironment.getNavigator().selectModelItem(api);
            JTree tree = ApplicationEnvironment.getNavigator().getMainTree();
            // Shift+Delete is pressed on the tree while the API is selected.
            tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.SHIFT_DOWN_MASK,
                    KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
        });
        assertEquals(List.of("Delete REST service [Keyed] from the project?"), asked);
        assertFalse(project.getInterfaceList().contains(api));
    }

    private static List<String> openMenu(String groupId) throws Exception {
        return openMenu(groupId, null);
    }

    /**
     * The entries of the module menu of the group, opened as a click opens it; the entry named is
     * clicked.
     */
    static List<String> openMenu(String groupId, String click) throws Exception {
        List<String> entries = new ArrayList<>();
        // An empty first pass lets events queued by earlier selections run before the menu bar is
        // read.
        SwingUtilities.invokeAndWait(() -> {
        });
        SwingUtilities.invokeAndWait(() -> {
            JMenuBar bar = ReadyApiMainTest.ui.getMainWindow().getJMenuBar();
            for (int i = 0; i < bar.getMenuCount(); i++) {
                // Menus are matched by component name, not by text.
                if (groupId.equals(bar.getMenu(i).getName())) {
                    JMenu menu = bar.getMenu(i);
                    // Selected so that the menu fills itself as a click would, and then read.
                    menu.setSelected(true);
                    for (Component child : menu.getMenuComponents()) {
                        if (child instanceof JMenuItem) {
                            entries.add(((JMenuItem) child).getText());
                            // Only an entry with exactly this text is clicked; with null, no entry
                            // matches.
                            if (((JMenuItem) child).getText().equals(click)) {
                                ((JMenuItem) child).doClick();
                            }
                        }
                    }
                    // Deselected, so the menu is left closed.
                    menu.setSelected(false);
                }
            }
        });
        return entries;
    }

    /**
     * Right-clicks the item's node in the active navigator and gives the context menu that opens.
     */
    static JPopupMenu contextMenu(ModelItem item) throws Exception {
        // An array, so the lambda can hand the menu out.
        JPopupMenu[] menu = new JPopupMenu[1];
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = ApplicationEnvironment.getNavigator().getMainTree();
            TreePath path = ApplicationEnvironment.getNavigator().getTreePath(item);
            tree.scrollPathToVisible(path);
            Rectangle bounds = tree.getPathBounds(path);
            // A right-button press flagged as a popup trigger, 2 px inside the row's bounds.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, bounds.x + 2, bounds.y + 2, 1, true, MouseEvent.BUTTON3));
            // The first showing popup in any window is taken, so a popup left showing by an
            // earlier call would be taken instead.
            for (Window window : Window.getWindows()) {
                menu[0] = menu[0] != null ? menu[0] : popup(window);
            }
        });
        assertNotNull(menu[0]);
        return menu[0];
    }

    /**
     * Depth first; only a showing popup counts.
     */
    private static JPopupMenu popup(Container container) {
        for (Component child : container.getComponents()) {
            JPopupMenu found = child instanceof JPopupMenu && child.isShowing() ? (JPopupMenu) child
                    : child instanceof Container ? popup((Container) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Searches the top-level entries only, not submenus. Fails instead of returning null.
     */
    static JMenuItem menuItem(JPopupMenu menu, String text) {
        for (Component child : menu.getComponents()) {
            if (child instanceof JMenuItem && text.equals(((JMenuItem) child).getText())) {
                return (JMenuItem) child;
            }
        }
        throw new AssertionError("no " + text + " in the context menu");
    }

    /**
     * The showing dialog with the title, or any other showing dialog when the title is null.
     */
    private static JDialog waitForDialog(String title) throws Exception {
        // Polls for up to 10 seconds (100 × 100 ms).
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                // With a null title the licence manager is skipped, so the dialog found is the one
                // its closing opens.
                if (window instanceof JDialog && window.isShowing() && (title == null
                        ? !((JDialog) window).getTitle().equals("Manage Licenses") : title.equals(((JDialog) window).getTitle()))) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog " + title);
    }

    /**
     * The same walk as in LicensePrograms.print, collecting the texts instead of printing them.
     */
    private static void texts(Container container, List<String> texts) {
        for (Component child : container.getComponents()) {
            if (child instanceof JComponent && ((JComponent) child).getBorder() instanceof TitledBorder) {
                texts.add("[" + ((TitledBorder) ((JComponent) child).getBorder()).getTitle() + "]");
            }
            if (child instanceof JLabel) {
                texts.add(((JLabel) child).getText());
            }
            if (child instanceof Container) {
                texts((Container) child, texts);
            }
        }
    }
}
