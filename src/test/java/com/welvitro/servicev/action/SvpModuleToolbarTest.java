package com.welvitro.servicev.action;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.project.DesktopPanelModalDialog;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.dialogs.XFileDialogs;
import com.welvitro.ready.LoopbackServer;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.core.module.ReadyApiDisplayDispatcher;
import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.ready.license.RecordingDialogs;
import com.welvitro.ready.ui.ReadyApiMainTest;
import com.welvitro.ready.ui.ReadyApiUi;
import com.welvitro.servicev.ServiceVCoreModuleTest;
import com.welvitro.servicev.SvpModule;
import com.welvitro.servicev.action.dynamic.DynamicToolbarVirtOperationAction;
import com.welvitro.servicev.action.virt.DeployVirtsToolbarAction;
import com.welvitro.servicev.action.virt.StartStopVirtAction;
import com.welvitro.servicev.core.model.impl.JmsMockService;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtMockService;
import com.welvitro.servicev.core.virt.VirtType;
import com.welvitro.servicev.view.virt.DefinitionVirtCreateOption;
import com.welvitro.servicev.view.virt.RecordVirtCreateOption;
import com.welvitro.servicev.view.virt.VirtCreateOption;
import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The virtualization module's new virt dialog and toolbar in the desktop program.
 */
public class SvpModuleToolbarTest {
    /**
     * An absolute path, because the file dialog below returns it and the recording test types it
     * in as the definition location.
     */
    private static final String WSDL = new File("src/test/resources/apis/two-operations.wsdl").getAbsolutePath();

    @BeforeClass
    public static void start() throws Exception {
        // Starts the desktop program once for all tests. They share its workspace and main window,
        // so projects made by one test stay for the next.
        ReadyApiMainTest.start();
        UISupport.setDialogs(new RecordingDialogs());
        // Any save is declined, and any open picks the two-operation WSDL.
        UISupport.setFileDialogs(new XFileDialogs() {
            public File saveAs(Object action, String title, String extension, String fileType, File defaultFile) {
                return null;
            }

            public File open(Object action, String title, String extension, String fileType, String current) {
                return new File(WSDL);
            }
        });
    }

    private static WsdlProjectPro project(String name) throws Exception {
        return (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject(name);
    }

    /**
     * The new virt dialog of the project, opened as the project menu's "New Virtual Service" asks
     * for it, with the option of the label chosen.
     */
    private static JDialog newVirtDialog(WsdlProjectPro project, String option) throws Exception {
        // Uses invokeLater because the action opens a modal dialog, which would block an
        // invokeAndWait until the dialog closed.
        SwingUtilities.invokeLater(() -> Registries.getActionRegistry().getAction(AddNewVirtContextMenuAction.class).perform(project, null));
        JDialog dialog = showingDialog("New Virtual Service");
        SwingUtilities.invokeAndWait(() -> {
            JList<?> options = find(dialog, JList.class).get(0);
            ListModel<?> model = options.getModel();
            for (int i = 0; i < model.getSize(); i++) {
                // An unknown label selects nothing and leaves the list as it was.
                if (((VirtCreateOption) model.getElementAt(i)).getLabeled().getLabel().equals(option)) {
                    options.setSelectedIndex(i);
                }
            }
        });
        return dialog;
    }

    static JDialog showingDialog(String title) throws Exception {
        // 100 tries of 100 ms, so about 10 seconds.
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog " + title);
    }

    static void click(Container container, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (AbstractButton button : find(container, AbstractButton.class)) {
                if (text.equals(button.getText())) {
                    button.doClick();
                    // Only the first button with that text is clicked.
                    return;
                }
            }
            // Thrown on the event thread, so it reaches the caller wrapped in an
            // InvocationTargetException.
            throw new AssertionError("no button " + text);
        });
    }

    /**
     * Searches depth-first, parent before its children. The tests pick fields and buttons by their
     * index in this order.
     */
    static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }

    @Test
    public void newVirtOfTheProjectMenuMakesAVirtOfAWsdlFile() throws Exception {
        WsdlProjectPro project = project("From WSDL");
        JDialog dialog = newVirtDialog(project, DefinitionVirtCreateOption.LABEL);
        click(dialog, "Create");
        // Create disposes the dialog when it succeeds.
        assertFalse(dialog.isDisplayable());
        assertEquals(1, project.getInterfaceCount());
        WsdlMockService virt = project.getMockServiceList().get(0);
        assertEquals(2, virt.getMockOperationCount());
        // The new virt is left selected in the navigator.
        assertEquals(virt, ApplicationEnvironment.getNavigator().getSelectedItem());
    }

    @Test
    public void fileCreateVirtualServiceReadsTheServedWsdlIntoTheVirt() throws Exception {
        String wsdl = new String(Files.readAllBytes(new File(WSDL).toPath()), StandardCharsets.UTF_8);
        // Serves the WSDL text on a loopback port, so the wizard reads it over HTTP.
        HttpServer server = LoopbackServer.start(null, null, exchange -> wsdl);
        try {
            // File > Create > Virtual Service
            JMenu file = ReadyApiMainTest.injector.getInstance(ReadyApiUi.class).getMainWindow().getJMenuBar().getMenu(0);
            JMenuItem item = menuItem((JMenu) menuItem(file, "Create"), "Virtual Service");
            SwingUtilities.invokeLater(item::doClick);
            // The chooser and the wizard share a title, so the wizard is looked up again after the
            // chooser's button.
            click(showingDialog("New Virtual Service"), "API Definition");
            JDialog wizard = showingDialog("New Virtual Service");
            // The first text field is the definition location; the second, after Next, is the
            // virt's name.
            SwingUtilities.invokeAndWait(() -> find(wizard, JTextField.class).get(0)
                    .setText("http://127.0.0.1:" + server.getAddress().getPort() + "/orders?wsdl"));
            click(wizard, "Next");
            SwingUtilities.invokeAndWait(() -> find(wizard, JTextField.class).get(1).setText("Orders"));
            click(wizard, "Finish");
            assertFalse(wizard.isDisplayable());
        } finally {
            server.stop(0);
        }
        // The project is named after the virt with " Project" appended.
        WsdlProjectPro project = (WsdlProjectPro) ApplicationEnvironment.getWorkspace().getProjectByName("Orders Project");
        assertEquals(1, project.getInterfaceCount());
        assertEquals(2, project.getMockServiceByName("Orders").getMockOperationCount());
    }

    @Test
    public void fileCreateVirtualServiceOfAMissingFileSaysWhyAndMakesNoProject() throws Exception {
        RecordingDialogs dialogs = new RecordingDialogs();
        UISupport.setDialogs(dialogs);
        int projects = ApplicationEnvironment.getWorkspace().getProjectCount();
        JMenu file = ReadyApiMainTest.injector.getInstance(ReadyApiUi.class).getMainWindow().getJMenuBar().getMenu(0);
        JMenuItem item = menuItem((JMenu) menuItem(file, "Create"), "Virtual Service");
        SwingUtilities.invokeLater(item::doClick);
        click(showingDialog("New Virtual Service"), "API Definition");
        JDialog wizard = showingDialog("New Virtual Service");
        File missing = new File(Files.createTempDirectory("missing").toFile(), "none.wsdl");
        SwingUtilities.invokeAndWait(() -> find(wizard, JTextField.class).get(0).setText(missing.getPath()));
        click(wizard, "Next");
        SwingUtilities.invokeAndWait(() -> find(wizard, JTextField.class).get(1).setText("Missing"));
        click(wizard, "Finish");
        // After a failed Finish the wizard stays open and has to be cancelled.
        click(wizard, "Cancel");
        assertTrue(dialogs.messages.toString(), dialogs.messages.get(0).startsWith("Could not create the virtual service: ")
                && dialogs.messages.get(0).contains("none.wsdl"));
        assertEquals(projects, ApplicationEnvironment.getWorkspace().getProjectCount());
        // No project file is written beside the workspace file under the name the virt would have
        // given it.
        assertFalse(new File(new File(((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).getPath()).getAbsoluteFile().getParentFile(),
                "Missing_Project-project.xml").exists());
    }

    private static JMenuItem menuItem(JMenu menu, String text) {
        for (Component item : menu.getMenuComponents()) {
            if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText())) {
                return (JMenuItem) item;
            }
        }
        throw new AssertionError("no " + text + " in " + menu.getText());
    }

    @Test
    public void recordingImportsTheDefinitionAndHandsTheChosenKindToDiscovery() throws Exception {
        WsdlProjectPro project = project("Recorded");
        JDialog dialog = newVirtDialog(project, RecordVirtCreateOption.LABEL);
        SwingUtilities.invokeAndWait(() -> {
            find(dialog, JTextField.class).get(0).setText(WSDL);
            // The kind box is told apart from other combo boxes by its first item being a
            // VirtType.
            JComboBox<?> kinds = find(dialog, JComboBox.class).stream().filter(box -> box.getItemAt(0) instanceof VirtType).findFirst().get();
            kinds.setSelectedItem(VirtType.SOAP);
        });
        click(dialog, "Create");
        // Create imports the definition even though discovery is then held back.
        assertEquals(1, project.getInterfaceCount());
        // no licence: discovery does not open and the dialog stays
        assertTrue(dialog.isShowing());
        assertEquals(0, project.getMockServiceCount());
        click(dialog, "Cancel");
        assertFalse(dialog.isDisplayable());

        // from behind the licence check of DiscoveryAction.openDiscoveryView
        DiscoveryAction discovery = Registries.getActionRegistry().getAction(DiscoveryAction.class);
        // The view comes straight from the action's svpViewFactory. It is shown in a modal dialog,
        // hence invokeLater.
        SwingUtilities.invokeLater(() -> new DesktopPanelModalDialog(discovery.svpViewFactory.createDiscoveryView(project, VirtType.SOAP)).setVisible(true));
        // Waits up to 100 × 100 ms for the dialog to show.
        for (int i = 0; i < 100 && find(Window.getWindows(), DesktopPanelModalDialog.class) == null; i++) {
            Thread.sleep(100);
        }
        DesktopPanelModalDialog discoveryDialog = find(Window.getWindows(), DesktopPanelModalDialog.class);
        assertNotNull(discoveryDialog);
        SwingUtilities.invokeAndWait(discoveryDialog::dispose);
    }

    private static <T> T find(Window[] windows, Class<T> type) {
        for (Window window : windows) {
            if (type.isInstance(window) && window.isShowing()) {
                return type.cast(window);
            }
        }
        return null;
    }

    @Test
    public void anEmptyVirtOfTheChosenKindIsAddedUnderANameOfItsOwn() throws Exception {
        WsdlProjectPro project = project("Empty");
        // Taking the default name forces the new virt to get " 1" appended.
        project.addNewMockService("SOAP Virtual Service");
        JDialog dialog = newVirtDialog(project, "Empty SOAP");
        click(dialog, "Create");
        assertFalse(dialog.isDisplayable());
        // The virt is added after the dialog closes, so this waits up to 5 seconds for the count
        // to leave 1.
        for (int i = 0; i < 50 && project.getMockServiceCount() == 1; i++) {
            Thread.sleep(100);
        }
        WsdlMockService virt = project.getMockServiceByName("SOAP Virtual Service 1");
        assertNotNull(virt);
        // The port is not below 8080.
        assertTrue(virt.getPort() >= 8080);
    }

    private static int status(int port) throws Exception {
        // Throws ConnectException when nothing listens on the port. The callers read that as "not
        // started yet" or "stopped".
        return ((HttpURLConnection) new URL("http://127.0.0.1:" + port + "/api/users").openConnection()).getResponseCode();
    }

    @Test
    public void theToolbarOfTheModuleActsOnTheSelectedVirt() throws Exception {
        WsdlProjectPro project = project("Toolbar");
        RestMockService virt = project.addNewRestMockService("rest");
        // A free port from 19500 upward, apart from the range TcpVirtTest starts from.
        virt.setPort(ReadyApiMainTest.injector.getInstance(MachineResourceService.class).findFreePortStartingFrom(19500));
        virt.setPath("/api");
        virt.addNewMockAction("/users", HttpMethod.GET).addNewMockResponse("users").setResponseContent("[]");
        SwingUtilities.invokeAndWait(() -> {
            ReadyApiMainTest.injector.getInstance(ReadyApiDisplayDispatcher.class).activateModuleWithId(SvpModule.ID);
            ApplicationEnvironment.getNavigator().selectModelItem(virt);
        });
        // The bar is matched by name and must also be showing, so the active module's bar is
        // taken.
        JToolBar toolbar = find(ReadyApiMainTest.injector.getInstance(ReadyApiUi.class).getMainWindow(), JToolBar.class).stream()
                .filter(bar -> "SvpModuleTopLevelToolsActions".equals(bar.getName()) && bar.isShowing()).findFirst().get();
        List<String> names = new ArrayList<>();
        for (JButton button : find(toolbar, JButton.class)) {
            names.add(button.getName());
        }
        // Button order matters: index 3 below is taken to be StartStopVirtAction.
        assertEquals(names.toString(), 0, names.indexOf("AddNewVirtToolbarAction"));
        assertEquals(names.subList(1, 4).toString(), List.of("SaveProjectServiceVAction", "DiscoveryToolbarAction", "StartStopVirtAction"), names.subList(1, 4));
        JButton startStop = find(toolbar, JButton.class).get(3);
        assertEquals("Start", startStop.getText());
        assertFalse("no licence, no start", startStop.isEnabled());
        // Enabling follows the selection asynchronously, so this waits up to 5 seconds.
        for (int i = 0; i < 50 && !Registries.getActionRegistry().getAction(DeployVirtsToolbarAction.class).isEnabled(); i++) {
            Thread.sleep(100);
        }
        assertTrue("the virt chosen in the navigator is the one to deploy", Registries.getActionRegistry().getAction(DeployVirtsToolbarAction.class).isEnabled());

        // from behind the licence check: the start that the button performs
        StartStopVirtAction action = Registries.getActionRegistry().getAction(StartStopVirtAction.class);
        // Performed directly, past the disabled button. The virt comes up asynchronously.
        action.perform(action.getTargetModelItem(), null);
        int answer = 0;
        // Retries only on ConnectException, up to 50 × 100 ms; any other failure ends the test.
        for (int i = 0; i < 50 && answer == 0; i++) {
            try {
                answer = status(virt.getPort());
            } catch (ConnectException notYet) {
                Thread.sleep(100);
            }
        }
        assertEquals(200, answer);
        // Waits up to 5 seconds for the button to become enabled before its text is read.
        for (int i = 0; i < 50 && !startStop.isEnabled(); i++) {
            Thread.sleep(100);
        }
        assertEquals("Stop", startStop.getText());
        click(toolbar, "Stop");
        try {
            // Stop is expected to have closed the port by the time click returns.
            status(virt.getPort());
            fail("the stopped virt still answers");
        } catch (ConnectException expected) {
        }

        File saved = new File(project.getPath());
        // Deleted first, so exists() can only pass if Save writes the file.
        saved.delete();
        click(toolbar, "Save");
        assertTrue(saved.exists());
        // The first button opens the new virt dialog modally, hence invokeLater; the dialog is
        // then cancelled.
        SwingUtilities.invokeLater(() -> find(toolbar, JButton.class).get(0).doClick());
        click(showingDialog("New Virtual Service"), "Cancel");
    }

    /**
     * Tells the selection of the item as the navigator does (whose editors of JMS and TCP virts
     * would ask for a licence first).
     */
    private static void select(ModelItem item) throws Exception {
        // Posted on the event thread without propagating to the navigator, so only listeners of
        // the message react.
        SwingUtilities.invokeAndWait(() -> EventBus.getEventBus().post(new ModelItemSelectionMessage(item,
                ApplicationEnvironment.getNavigator(), ModelItemSelectionMessage.NavigatorSelectionStrategy.DO_NOT_PROPAGATE)));
    }

    @Test
    public void newVirtualServiceActionTakesTheAddActionOfTheSelectedVirtAndNeedsItsLicence() throws Exception {
        WsdlProjectPro project = project("Virt actions");
        RestMockService rest = project.addNewRestMockService("rest");
        MockOperation restOperation = rest.addNewMockAction("/users", HttpMethod.GET);
        JmsMockService jms = (JmsMockService) project.addNewCustomMockService("jms", "JMS");
        TcpVirtMockService tcp = (TcpVirtMockService) project.addNewCustomMockService("tcp", "TCP");
        SwingUtilities.invokeAndWait(() -> ReadyApiMainTest.injector.getInstance(ReadyApiDisplayDispatcher.class).activateModuleWithId(SvpModule.ID));
        DynamicToolbarVirtOperationAction action = Registries.getActionRegistry().getAction(DynamicToolbarVirtOperationAction.class);
        // no licence: disabled, as the menu entries of the add actions are
        for (ModelItem item : List.of(restOperation, jms, rest, tcp)) {
            select(item);
            assertFalse(item.getName(), action.isEnabled());
        }

        // from behind the licence check: the action of the virt of the selected item
        ServiceVCoreModuleTest.answerNextDialog("Greeting");
        // Adds an operation to the selected TCP virt, named by the queued answer.
        action.perform(action.getTargetModelItem(), null);
        assertEquals("Greeting", tcp.getMockOperationAt(0).getName());
        select(jms);
        // The JMS add dialog takes four answers, and the third is the receive destination.
        ServiceVCoreModuleTest.answerNextDialog("", "", "queue.requests", "queue.replies");
        action.perform(action.getTargetModelItem(), null);
        assertEquals("queue.requests", jms.getMockOperationAt(0).getOperationPropertyValue("ReceiveDestinationJndiName"));
        // Selecting an operation targets its virt, so a second operation is added to the same TCP
        // virt.
        select(tcp.getMockOperationAt(0));
        ServiceVCoreModuleTest.answerNextDialog("Farewell");
        action.perform(action.getTargetModelItem(), null);
        // Puts back a fresh RecordingDialogs for the tests that follow.
        UISupport.setDialogs(new RecordingDialogs());
        assertEquals("Farewell", tcp.getMockOperationAt(1).getName());
    }
}
