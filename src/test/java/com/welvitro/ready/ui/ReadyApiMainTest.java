package com.welvitro.ready.ui;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ready.ClassicModuleGui;
import com.eviware.soapui.ready.virt.wsdl.WsdlMockServicePro;
import com.eviware.soapui.settings.WorkspaceUISettings;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.HistoryAwareDesktop;
import com.eviware.soapui.ui.desktop.AbstractSoapUIDesktop;
import com.eviware.soapui.ui.desktop.RecentModelItemDesktopListener;
import com.eviware.soapui.ui.desktop.SoapUIDesktop;
import com.google.inject.Injector;
import com.netflix.governator.lifecycle.LifecycleManager;
import com.welvitro.ready.apis.ApisModule;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.core.event.ModelItemDeletionMessage;
import com.welvitro.ready.core.module.ReadyApiDisplayDispatcher;
import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.ready.functional.FunctionalModule;
import com.welvitro.ready.license.RecordingDialogs;
import com.welvitro.ready.license.RunMode;
import com.welvitro.servicev.SvpModule;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.core.virt.LocalVirtItem;
import com.welvitro.servicev.core.virt.http.LocalHttpVirtItem;
import com.welvitro.servicev.view.SvpViewFactory;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The desktop program as ReadyApiMain builds it, with a home folder of its own and the internal
 * browser off.
 */
public class ReadyApiMainTest {
    /**
     * Static and shared: PropertiesPaneTest uses the dispatcher and the program this class starts.
     */
    public static Injector injector;
    static ReadyApiUi ui;
    static ReadyApiDisplayDispatcher dispatcher;
    static String moduleAtStart;

    /**
     * A home folder of the test's own, with the program's settings in it and the internal browser off.
     */
    public static File freshHome() throws Exception {
        return useHome(Files.createTempDirectory("readyapi-home").toFile());
    }

    static File useHome(File home) {
        // Both system properties are set before the core is built, so the settings file and the
        // default workspace land in the new folder.
        System.setProperty("user.home", home.getPath());
        System.setProperty("soapui.browser.disabled", "true");
        ApplicationEnvironment.setSoapUICore(new DefaultSoapUICore(new File(home, "settings.properties")));
        return home;
    }

    @BeforeClass
    public static void start() throws Exception {
        freshHome();
        // Keeps a run mode already set in this JVM and sets UI only when none is set.
        if (RunMode.getActiveRunMode() == null) {
            RunMode.setActiveRunMode(RunMode.UI);
        }
        injector = ReadyApiMain.createInjector();
        // The lifecycle starts before the UI is fetched and run.
        injector.getInstance(LifecycleManager.class).start();
        ui = injector.getInstance(ReadyApiUi.class);
        ui.runReadyApi();
        dispatcher = injector.getInstance(ReadyApiDisplayDispatcher.class);
        // Read on the event thread right after start-up, before any test activates another module.
        SwingUtilities.invokeAndWait(() -> moduleAtStart = dispatcher.getActiveModule().getId());
    }

    @Test
    public void opensTheMainWindowWithTheFunctionalModuleAndTheDefaultWorkspace() throws Exception {
        JFrame window = ui.getMainWindow();
        assertTrue(window.isVisible());
        assertEquals(ReadyApiCoreModule.READY_API_NAME + " " + ReadyApiCoreModule.READY_API_VERSION, window.getTitle());
        // the first starts show a starter page; with no licence the functional module's
        assertEquals(FunctionalModule.ID, moduleAtStart);
        assertTrue(new File(System.getProperty("user.home"), ApplicationEnvironment.DEFAULT_WORKSPACE_FILE).exists());
    }

    @Test
    public void activatedModulesShowTheirScreenAndMenusThatFollowTheSelection() throws Exception {
        WsdlProject project = ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Demo");
        RestRequest restRequest = project.addNewRestService("Pets").addNewResource("pets", "/pets")
                .addNewMethod("List", "GET").addNewRequest("Request 1");
        WsdlInterface soapInterface = project.addNewWsdlInterface("Calculator");
        JFrame window = ui.getMainWindow();

        SwingUtilities.invokeAndWait(() -> dispatcher.activateModuleWithId(SvpModule.ID));
        assertTrue(dispatcher.getActiveModule().getGui().getComponent().isShowing());

        SwingUtilities.invokeAndWait(() -> {
            dispatcher.activateModuleWithId(ApisModule.ID);
            ApplicationEnvironment.getNavigator().selectModelItem(restRequest);
        });
        // An empty task returns only after the events queued by the previous task have run. The
        // menus are checked after those events.
        SwingUtilities.invokeAndWait(() -> {
        });
        assertTrue(dispatcher.getActiveModule().getGui().getComponent().isShowing());
        assertTrue(visibleMenus(window).contains("ApisModuleTopLevelRestApiActions"));

        SwingUtilities.invokeAndWait(() -> ApplicationEnvironment.getNavigator().selectModelItem(soapInterface));
        // Waits for the menu updates queued by the SOAP selection.
        SwingUtilities.invokeAndWait(() -> {
        });
        assertTrue(visibleMenus(window).contains("ApisModuleTopLevelSoapApiActions"));
        assertTrue(!visibleMenus(window).contains("ApisModuleTopLevelRestApiActions"));

        // the toolbar's back and forward, named by their descriptions, step through the desktop history, a selection a step
        SwingUtilities.invokeAndWait(() -> ApplicationEnvironment.getNavigator().selectModelItem(project));
        // History so far ends Rest request, SOAP API, project, workspace. Back, back and forward
        // land on project, SOAP API and project.
        SwingUtilities.invokeAndWait(() -> ApplicationEnvironment.getNavigator().selectModelItem(ApplicationEnvironment.getWorkspace()));
        SwingUtilities.invokeAndWait(() -> button(window, "Go back").doClick());
        SwingUtilities.invokeAndWait(() -> assertEquals(project, ApplicationEnvironment.getNavigator().getSelectedItem()));
        SwingUtilities.invokeAndWait(() -> button(window, "Go back").doClick());
        SwingUtilities.invokeAndWait(() -> assertEquals(soapInterface, ApplicationEnvironment.getNavigator().getSelectedItem()));
        SwingUtilities.invokeAndWait(() -> button(window, "Go forward").doClick());
        SwingUtilities.invokeAndWait(() -> assertEquals(project, ApplicationEnvironment.getNavigator().getSelectedItem()));
    }

    @Test
    public void afterASwitchToTabbedPanelsAndBackTheApisMenusActOnTheItemSelectedInTheScreenShown() throws Exception {
        WsdlProject emptyShelf = ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Empty shelf");
        WsdlProject bookShelf = ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Book shelf");
        RestService api = bookShelf.addNewRestService("Books");
        SwingUtilities.invokeAndWait(() -> {
            dispatcher.activateModuleWithId(ApisModule.ID);
            ApplicationEnvironment.getNavigator().selectModelItem(emptyShelf);
        });
        // Tabbed and back to Single. The menus must then act on the item selected in the screen
        // shown after the switches.
        for (String workspaceType : new String[]{"Tabbed panels", "Single panel"}) {
            ApplicationEnvironment.getSettings().setString(WorkspaceUISettings.WORKSPACE_TYPE, workspaceType);
            SwingUtilities.invokeAndWait(dispatcher::workspaceSettingsChanged);
        }
        UISupport.setDialogs(new RecordingDialogs());
        SwingUtilities.invokeAndWait(() -> ApplicationEnvironment.getNavigator().selectModelItem(api));
        NavigatorContextMenuTest.openMenu("ApisModuleTopLevelRestApiActions", "New Resource");
        assertEquals(1, api.getResourceList().size());

        // Both project files are deleted first. Save Project on Book shelf must then write its own
        // file only.
        File saved = new File(bookShelf.getPath());
        saved.delete();
        new File(emptyShelf.getPath()).delete();
        SwingUtilities.invokeAndWait(() -> ApplicationEnvironment.getNavigator().selectModelItem(bookShelf));
        NavigatorContextMenuTest.openMenu("ApisModuleTopLevelProjectActions", "Save Project");
        assertTrue(saved.exists());
        assertFalse(new File(emptyShelf.getPath()).exists());
    }

    @Test
    public void inTabbedPanelsGoBackShowsNoOtherModulesStarterPageInTheActiveScreen() throws Exception {
        WsdlProject project = ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Pages");
        RestRequest request = project.addNewRestService("Pages API").addNewResource("pages", "/pages")
                .addNewMethod("List", "GET").addNewRequest("Pages request");
        ApplicationEnvironment.getSettings().setString(WorkspaceUISettings.WORKSPACE_TYPE, "Tabbed panels");
        SwingUtilities.invokeAndWait(dispatcher::workspaceSettingsChanged);
        try {
            // the root selected in the APIs screen makes each module whose navigator leaves its item show its starter page
            SwingUtilities.invokeAndWait(() -> {
                dispatcher.activateModuleWithId(FunctionalModule.ID);
                ApplicationEnvironment.getNavigator().selectModelItem(project);
                dispatcher.activateModuleWithId(ApisModule.ID);
                ApplicationEnvironment.getNavigator().selectModelItem(project);
                ApplicationEnvironment.getNavigator().selectModelItem(ApplicationEnvironment.getWorkspace());
                UISupport.showDesktopPanel(request);
            });
            // Two steps back through the history. Neither may show another module's starter page.
            for (int back = 0; back < 2; back++) {
                SwingUtilities.invokeAndWait(() -> button(ui.getMainWindow(), "Go back").doClick());
                assertEquals(List.of(), showingStarterPagesOfOtherModules());
            }
        } finally {
            ApplicationEnvironment.getSettings().setString(WorkspaceUISettings.WORKSPACE_TYPE, "Single panel");
            SwingUtilities.invokeAndWait(dispatcher::workspaceSettingsChanged);
        }
    }

    @Test
    public void afterAVirtDeletedWithItsEditorOpenGoBackLandsOnTheEntryBeforeIt() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Temp");
        WsdlMockServicePro first = project.addNewMockService("First virt");
        WsdlMockServicePro temp = project.addNewMockService("Temp virt");
        WsdlMockServicePro other = project.addNewMockService("Other virt");
        SwingUtilities.invokeAndWait(() -> {
            dispatcher.activateModuleWithId(SvpModule.ID);
            ApplicationEnvironment.getNavigator().selectModelItem(first);
            // the editor opens before its virt is selected, as a new virt's does
            UISupport.showDesktopPanel(temp);
            ApplicationEnvironment.getNavigator().selectModelItem(temp);
        });
        // Confirms the Delete dialog without a person.
        UISupport.setDialogs(RecordingDialogs.confirming());
        JPopupMenu menu = NavigatorContextMenuTest.contextMenu(temp);
        SwingUtilities.invokeAndWait(() -> NavigatorContextMenuTest.menuItem(menu, "Delete").doClick());
        SwingUtilities.invokeAndWait(() -> ApplicationEnvironment.getNavigator().selectModelItem(other));
        // History holds first, temp and other. Back from other must skip the deleted temp and land
        // on first.
        SwingUtilities.invokeAndWait(() -> button(ui.getMainWindow(), "Go back").doClick());
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(first, ApplicationEnvironment.getNavigator().getSelectedItem());
            // The deleted virt's editor is closed as well.
            assertFalse(Arrays.stream(ApplicationEnvironment.getDesktop().getDesktopPanels()).anyMatch(panel -> panel.getModelItem() == temp));
        });
    }

    @Test
    public void afterSwitchesBetweenSingleAndTabbedPanelsGoBackAndGoForwardShowEachEntryOnceInTheActiveScreen() throws Exception {
        WsdlProject project = ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Bank");
        RestRequest rest = project.addNewRestService("Accounts").addNewResource("accounts", "/accounts")
                .addNewMethod("List", "GET").addNewRequest("Accounts request");
        WsdlRequest soap = project.addNewWsdlInterface("Transfers").addNewOperation("send", "send").addNewRequest("Send request");
        SwingUtilities.invokeAndWait(() -> dispatcher.activateModuleWithId(ApisModule.ID));
        try {
            // Go back after one switch lands on the dropped Single screen's starter page: the Tabbed
            // screen selects the workspace and its own starter page, so it shows one APIs starter tab.
            SwingUtilities.invokeAndWait(() -> {
                UISupport.showDesktopPanel(rest);
                UISupport.selectAndShow(ApplicationEnvironment.getWorkspace(), ApisModule.ID);
            });
            ApplicationEnvironment.getSettings().setString(WorkspaceUISettings.WORKSPACE_TYPE, "Tabbed panels");
            SwingUtilities.invokeAndWait(dispatcher::workspaceSettingsChanged);
            SwingUtilities.invokeAndWait(() -> {
                ApplicationEnvironment.getNavigator().selectModelItem(project);
                button(ui.getMainWindow(), "Go back").doClick();
                assertEquals(ApplicationEnvironment.getWorkspace(), ApplicationEnvironment.getNavigator().getSelectedItem());
                assertEquals(List.of("APIs"),
                        Arrays.stream(ApplicationEnvironment.getDesktop().getDesktopPanels()).map(panel -> panel.getTitle()).toList());
            });
            ApplicationEnvironment.getSettings().setString(WorkspaceUISettings.WORKSPACE_TYPE, "Single panel");
            SwingUtilities.invokeAndWait(dispatcher::workspaceSettingsChanged);
            for (String workspaceType : new String[]{"Tabbed panels", "Single panel", "Tabbed panels"}) {
                SwingUtilities.invokeAndWait(() -> {
                    UISupport.showDesktopPanel(soap);
                    UISupport.showDesktopPanel(rest);
                });
                ApplicationEnvironment.getSettings().setString(WorkspaceUISettings.WORKSPACE_TYPE, workspaceType);
                SwingUtilities.invokeAndWait(dispatcher::workspaceSettingsChanged);
            }
            // The steps land on entries of the dropped screens: the Single screen's editors, the rebuilt
            // screen's workspace and the first Tabbed screen's editor.
            List<String> steps = List.of("Go back", "Go back", "Go back", "Go back", "Go forward", "Go forward");
            // One landing per step, in the order of steps.
            List<ModelItem> landings = List.of(rest, soap, ApplicationEnvironment.getWorkspace(), rest, ApplicationEnvironment.getWorkspace(), soap);
            for (int step = 0; step < steps.size(); step++) {
                int at = step;
                SwingUtilities.invokeAndWait(() -> {
                    button(ui.getMainWindow(), steps.get(at)).doClick();
                    assertEquals(landings.get(at), ApplicationEnvironment.getNavigator().getSelectedItem());
                    List<String> shown = Arrays.stream(ApplicationEnvironment.getDesktop().getDesktopPanels()).map(panel -> panel.getTitle()).toList();
                    // Equal sizes of the set and the list mean no panel title is shown twice. The
                    // message prints the titles on failure.
                    assertEquals(shown.toString(), new HashSet<>(shown).size(), shown.size());
                });
            }
        } finally {
            ApplicationEnvironment.getSettings().setString(WorkspaceUISettings.WORKSPACE_TYPE, "Single panel");
            SwingUtilities.invokeAndWait(dispatcher::workspaceSettingsChanged);
        }
    }

    @Test
    public void sendIsDisabledAfterTheApiOfTheSelectedRequestIsDeleted() throws Exception {
        WsdlProject project = ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Send");
        WsdlRequest request = project.addNewWsdlInterface("Send API").addNewOperation("add", "add").addNewRequest("Send request");
        SwingUtilities.invokeAndWait(() -> {
            dispatcher.activateModuleWithId(ApisModule.ID);
            ApplicationEnvironment.getNavigator().selectModelItem(request);
        });
        JButton send = button(ui.getMainWindow(), "Send");
        SwingUtilities.invokeAndWait(() -> assertTrue(send.isEnabled()));
        UISupport.setDialogs(RecordingDialogs.confirming());
        NavigatorContextMenuTest.openMenu("ApisModuleTopLevelSoapApiActions", "Delete");
        assertTrue(project.getInterfaceList().isEmpty());
        SwingUtilities.invokeAndWait(() -> assertFalse(send.isEnabled()));
    }

    @Test
    public void inTabbedPanelsTheDeletedApisEditorsLeaveNoItemInTheRecentItemsWhenTheRecentItemsHearTheDeleteFirst() throws Exception {
        WsdlProject project = ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Recent");
        RestRequest list = project.addNewRestService("Pets").addNewResource("pets", "/pets").addNewMethod("List", "GET")
                .addNewRequest("List request");
        WsdlInterface api = project.addNewWsdlInterface("Calculator");
        WsdlRequest add = api.addNewOperation("add", "add").addNewRequest("Add request");
        WsdlRequest sub = api.addNewOperation("sub", "sub").addNewRequest("Sub request");
        ApplicationEnvironment.getSettings().setString(WorkspaceUISettings.WORKSPACE_TYPE, "Tabbed panels");
        SwingUtilities.invokeAndWait(dispatcher::workspaceSettingsChanged);
        try {
            SwingUtilities.invokeAndWait(() -> {
                dispatcher.activateModuleWithId(ApisModule.ID);
                UISupport.showDesktopPanel(list);
                UISupport.showDesktopPanel(add);
                UISupport.showDesktopPanel(sub);
            });
            // the bus's handlers, the recent items' among them, hear the Delete before the desktop, as they may
            AbstractSoapUIDesktop desktop = (AbstractSoapUIDesktop) ((HistoryAwareDesktop) ApplicationEnvironment.getDesktop()).getDesktop();
            // Taken off the bus so that the post below reaches the other handlers first. The
            // desktop is then told by hand, the order in which the bus may deliver.
            EventBus.getEventBus().unregister(desktop);
            SwingUtilities.invokeAndWait(() -> {
                ModelItemDeletionMessage message = new ModelItemDeletionMessage(api);
                EventBus.getEventBus().post(message);
                desktop.handleModelItemDeletion(message);
                project.removeInterface(api);
            });
            // Put back so the later tests get deletions on the desktop.
            EventBus.getEventBus().register(desktop);
            List<ModelItem> recent = RecentModelItemDesktopListener.getRecentItems(ApisModule.ID);
            assertFalse(recent.stream().map(ModelItem::getName).toList().toString(), recent.contains(add) || recent.contains(sub));
        } finally {
            ApplicationEnvironment.getSettings().setString(WorkspaceUISettings.WORKSPACE_TYPE, "Single panel");
            SwingUtilities.invokeAndWait(dispatcher::workspaceSettingsChanged);
        }
    }

    @Test
    public void afterASwitchToTabbedPanelsAndBackADeleteReachesNoDroppedDesktop() throws Exception {
        WsdlProject project = ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Dropped");
        RestRequest list = project.addNewRestService("Pets").addNewResource("pets", "/pets").addNewMethod("List", "GET")
                .addNewRequest("List request");
        WsdlRequest add = project.addNewWsdlInterface("Calculator").addNewOperation("add", "add").addNewRequest("Add request");
        SwingUtilities.invokeAndWait(() -> dispatcher.activateModuleWithId(ApisModule.ID));
        ApplicationEnvironment.getSettings().setString(WorkspaceUISettings.WORKSPACE_TYPE, "Tabbed panels");
        SwingUtilities.invokeAndWait(dispatcher::workspaceSettingsChanged);
        SoapUIDesktop[] dropped = new SoapUIDesktop[1];
        SwingUtilities.invokeAndWait(() -> {
            UISupport.showDesktopPanel(list);
            UISupport.showDesktopPanel(add);
            dropped[0] = ApplicationEnvironment.getDesktop();
        });
        ApplicationEnvironment.getSettings().setString(WorkspaceUISettings.WORKSPACE_TYPE, "Single panel");
        SwingUtilities.invokeAndWait(dispatcher::workspaceSettingsChanged);
        SwingUtilities.invokeAndWait(() -> ApplicationEnvironment.getNavigator().selectModelItem(add));
        UISupport.setDialogs(RecordingDialogs.confirming());
        NavigatorContextMenuTest.openMenu("ApisModuleTopLevelSoapApiActions", "Delete");
        // Delete on the request removes only the request, so the Calculator interface stays.
        assertEquals(1, project.getInterfaceList().size());
        // the dropped Tabbed desktop keeps its tabs, so closing none it selects no other item
        SwingUtilities.invokeAndWait(() -> assertEquals(2, Arrays.stream(dropped[0].getDesktopPanels()).filter(panel -> panel.getModelItem() != null).count()));
    }

    @Test
    public void aTestSuiteAndATestCaseAddedToAProjectAreShownByTheFunctionalNavigator() throws Exception {
        WsdlProject project = ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Suites");
        SwingUtilities.invokeAndWait(() -> dispatcher.activateModuleWithId(FunctionalModule.ID));
        // Waits for the events of the module switch, so that their reloads are not counted.
        SwingUtilities.invokeAndWait(() -> {
        });
        List<String> reloads = new ArrayList<>();
        TreeModelListener listener = new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
            }

            public void treeNodesInserted(TreeModelEvent e) {
            }

            public void treeNodesRemoved(TreeModelEvent e) {
            }

            public void treeStructureChanged(TreeModelEvent e) {
                reloads.add(e.getTreePath().toString());
            }
        };
        TreeModel treeModel = ApplicationEnvironment.getNavigator().getMainTree().getModel();
        treeModel.addTreeModelListener(listener);
        try {
            // Added off the event thread. The empty task below waits for the reloads queued by the
            // adds.
            project.addNewTestSuite("First").addNewTestCase("First case");
            SwingUtilities.invokeAndWait(() -> {
            });
        } finally {
            treeModel.removeTreeModelListener(listener);
        }
        // Exactly two whole-tree reloads, both from the root, whose path prints as [Projects].
        assertEquals("[[Projects], [Projects]]", reloads.toString());
    }

    @Test
    public void theVirtEditorStartsAndStopsItsVirtThroughTheEngine() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Virts");
        WsdlMockServicePro virt = project.addNewMockService("Calculator");
        // A free port from 18080 upward, so a port already in use does not stop the virt.
        virt.setPort(injector.getInstance(MachineResourceService.class).findFreePortStartingFrom(18080));
        LocalVirtItem item = injector.getInstance(SoapUIVirtFactory.class).getLocalVirtItem(virt);
        JComponent[] editor = new JComponent[1];
        SwingUtilities.invokeAndWait(() -> editor[0] = injector.getInstance(SvpViewFactory.class)
                .createHttpLocalVirtDesktopPanel((LocalHttpVirtItem) item).getComponent());

        SwingUtilities.invokeAndWait(() -> button(editor[0], "Start").doClick());
        // Polls up to 100 times at 100 ms, about 10 seconds, since the engine starts the virt on
        // its own schedule.
        for (int i = 0; i < 100 && !item.isRunning(); i++) {
            Thread.sleep(100);
        }
        assertTrue(item.isRunning());
        SwingUtilities.invokeAndWait(() -> button(editor[0], "Stop").doClick());
        // Stopping is polled the same way, for up to about 10 seconds.
        for (int i = 0; i < 100 && item.isRunning(); i++) {
            Thread.sleep(100);
        }
        assertFalse(item.isRunning());
    }

    /**
     * Depth-first search for the first JButton whose text equals the given text. Returns null when
     * none matches, so a clicked missing button throws a NullPointerException.
     */
    static JButton button(Container container, String text) {
        for (Component child : container.getComponents()) {
            if (child instanceof JButton && text.equals(((JButton) child).getText())) {
                return (JButton) child;
            }
            JButton found = child instanceof Container ? button((Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The modules of the starter pages that the window shows, other than the active module.
     */
    private static List<String> showingStarterPagesOfOtherModules() throws Exception {
        List<String> modules = new ArrayList<>();
        // Runs on the event thread because it reads isShowing and the active module.
        SwingUtilities.invokeAndWait(() -> ClassicModuleGui.getStarterPagePanels().stream()
                .filter(page -> page.getComponent().isShowing() && !page.getModuleId().equals(dispatcher.getActiveModule().getId()))
                .forEach(page -> modules.add(page.getModuleId())));
        return modules;
    }

    /**
     * Collects the names of the visible menus, not their labels. The tests match against those
     * names.
     */
    private static List<String> visibleMenus(JFrame window) {
        List<String> menus = new ArrayList<>();
        for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++) {
            JMenu menu = window.getJMenuBar().getMenu(i);
            if (menu.isVisible()) {
                menus.add(menu.getName());
            }
        }
        return menus;
    }
}
