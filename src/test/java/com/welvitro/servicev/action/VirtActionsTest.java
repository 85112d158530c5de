package com.welvitro.servicev.action;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.SoapUIActionGroup;
import com.eviware.soapui.support.action.SoapUIActionMapping;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.eviware.x.dialogs.XDialogs;
import com.google.inject.Injector;
import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.ready.license.RecordingDialogs;
import com.welvitro.servicev.ServiceVTestSupport;
import com.welvitro.servicev.ServiceVCoreModuleTest;
import com.welvitro.servicev.action.jms.CloneCustomMockServiceAction;
import com.welvitro.servicev.core.model.impl.JmsMockService;
import com.welvitro.servicev.core.model.impl.jms.JmsMockOperation;
import com.welvitro.servicev.action.multi.MultiVirtRemoveAction;
import com.welvitro.servicev.action.virt.AddNewSoapVirtAction;
import com.welvitro.servicev.action.virt.LicensedStartVirtAction;
import com.welvitro.servicev.action.virt.StopVirtAction;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockService;
import com.welvitro.servicev.jdbc.driver.StatementKey;
import com.welvitro.servicev.view.virt.NewVirtView;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.ui.actions.CreateNewVirtCommand;
import net.engio.mbassy.listener.Handler;

import java.io.File;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.Action;
import javax.swing.JTextField;

import org.apache.commons.io.FileUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The virtualization module's action groups as the registry finds them, and the actions that they
 * map, made by the injector.
 */
public class VirtActionsTest {
    /**
     * Every test in the class shares this injector and registry. The Workspace provider wraps the
     * checked exception from WorkspaceImpl because a provider lambda cannot throw it.
     */
    private static final Injector injector = ServiceVTestSupport.injector(false, false, binder -> {
        // With one core thread, one maximum thread and an unbounded queue, submitted tasks run one
        // at a time in submission order. The 60-second keep-alive has no effect because no thread
        // exceeds the core size.
        binder.bind(ThreadPoolExecutor.class).toInstance(new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>()));
        binder.bind(SoapUIActionRegistry.class).asEagerSingleton();
        binder.bind(Workspace.class).toProvider(() -> {
            try {
                // The workspace file sits in java.io.tmpdir under a name that differs from
                // VirtGroupActionsTest's, so the two classes never share it.
                return new WorkspaceImpl(new File(System.getProperty("java.io.tmpdir"), "virt-actions-workspace.xml").getPath(), null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    });
    private static final SoapUIActionRegistry registry = injector.getInstance(SoapUIActionRegistry.class);

    /**
     * Collects only ACTION mappings, in menu order, so separators and other mapping types are
     * skipped. Each collected id must also resolve to an action in the registry.
     */
    private static List<String> actionIds(String groupId) {
        SoapUIActionGroup group = registry.getActionGroup(groupId);
        assertNotNull(groupId, group);
        List<String> ids = new ArrayList<>();
        for (SoapUIActionMapping mapping : group.getActionMappings()) {
            if (mapping.getType() == ActionMapping.Type.ACTION) {
                assertNotNull(mapping.getActionId(), registry.getAction(mapping.getActionId()));
                ids.add(mapping.getActionId());
            }
        }
        return ids;
    }

    /**
     * No server on the port makes getResponseCode throw ConnectException. The tests use that to
     * tell "not started yet" and "stopped" apart from an HTTP status.
     */
    private static int status(int port) throws Exception {
        return ((HttpURLConnection) new URL("http://127.0.0.1:" + port + "/api/users").openConnection()).getResponseCode();
    }

    @Test
    public void groupsOfTheVirtMenusHoldTheirActions() {
        // containsAll checks only that these actions are present. The exact-order checks below
        // fail if an action is added, dropped or moved in those groups.
        assertTrue(actionIds(SvpActionGroups.SVP_MODULE_TOP_LEVEL_JMS_VIRT_ACTIONS).containsAll(Arrays.asList(
                "LicensedStartVirtAction", "StopVirtAction", "VirtDeployAction", "CloneCustomMockServiceAction")));
        assertTrue(actionIds(SvpActionGroups.SVP_MODULE_TOP_LEVEL_JDBC_VIRT_ACTIONS).contains("DeleteMockServiceFromContextMenuAction"));
        assertTrue(actionIds(SvpActionGroups.SVP_MODULE_TOP_LEVEL_GENERIC_VIRT_ACTIONS).contains("RenameMockServiceAction"));
        assertEquals(Arrays.asList("NewMockResponseFromContextMenuAction", "RenameMockOperationAction", "DeleteMockOperationFromContextMenuAction"),
                actionIds(SvpActionGroups.SVP_MODULE_TOP_LEVEL_JMS_ROUTE_ACTIONS));
        assertEquals(Arrays.asList("RenameMockOperationAction", "DeleteMockOperationFromContextMenuAction"),
                actionIds(SvpActionGroups.SVP_MODULE_TOP_LEVEL_JDBC_OPERATION_ACTIONS));
        assertEquals(Arrays.asList("MultiVirtStartAction", "MultiVirtStopAction", "MultiVirtDeployAction", "MultiVirtRemoveFromContextMenuAction"),
                actionIds(SvpActionGroups.SVP_MODULE_VIRT_MULTI_ACTIONS));
    }

    @Test
    public void aJmsRoutesMenuAddsAResponseAndJdbcAndJmsVirtsMenusRenameThem() {
        WsdlProjectPro project = new WsdlProjectPro();
        JmsMockService jms = (JmsMockService) project.addNewCustomMockService("jms", "JMS");
        for (ModelItem virt : Arrays.asList(jms, project.addNewCustomMockService("db", "JDBC"))) {
            ActionList menu = new SvpModuleActionListBuilder().buildActionList(virt);
            for (int i = 0; i < menu.getActionCount(); i++) {
                // Entries are found by display name, so renaming the "Rename" label leaves the
                // virt unchanged and the check below fails.
                if ("Rename".equals(menu.getActionAt(i).getValue(Action.NAME))) {
                    // The answer is queued before the action runs so that the rename dialog
                    // receives it.
                    ServiceVCoreModuleTest.answerNextDialog(virt.getName() + " 2");
                    menu.getActionAt(i).actionPerformed(null);
                }
            }
            assertTrue(virt.getName(), virt.getName().endsWith(" 2"));
        }
        JmsMockOperation route = jms.createNewMockOperation("orders");
        // Entry 0 is taken to be "new response", which matches the order asserted for the JMS
        // route group.
        Action newResponse = new SvpModuleActionListBuilder().buildActionList(route).getActionAt(0);
        assertTrue(newResponse.isEnabled());
        ServiceVCoreModuleTest.answerNextDialog("Accepted");
        newResponse.actionPerformed(null);
        assertEquals("Accepted", route.getMockResponseAt(0).getName());
    }

    public static class NewVirtRequests {
        final List<CreateNewVirtCommand> commands = new ArrayList<>();

        @Handler
        public void handle(CreateNewVirtCommand command) {
            commands.add(command);
        }
    }

    @Test
    public void projectMenuOfTheModuleHoldsItsEntriesAndNewVirtAsksForTheDialog() {
        WsdlProjectPro project = new WsdlProjectPro();
        List<Object> names = new ArrayList<>();
        for (Iterator<Action> actions = new SvpModuleActionListBuilder().buildActionList(project).iterator(); actions.hasNext(); ) {
            names.add(actions.next().getValue(Action.NAME));
        }
        assertTrue(names.toString(), names.containsAll(Arrays.asList("New Virtual Service", "Import Virtual Service", "Save as WAR", "Show Project Overview")));

        NewVirtRequests requests = new NewVirtRequests();
        ReadyApiEventBus eventBus = injector.getInstance(ReadyApiEventBus.class);
        // The bus comes from the shared injector, so the listener is removed in finally to keep it
        // from collecting commands in other tests.
        eventBus.register(requests);
        try {
            ((AddNewVirtContextMenuAction) registry.getAction("AddNewVirtContextMenuAction")).perform(project, null);
        } finally {
            eventBus.unregister(requests);
        }
        assertEquals(1, requests.commands.size());
        // This is an identity check: the command must carry this exact project object, not an
        // equal one.
        assertTrue(requests.commands.get(0).getProject() == project);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void licensedStartRunsARestVirtFromBehindItsCheckAndStopFreesThePort() throws Exception {
        RestMockService service = new WsdlProjectPro().addNewRestMockService("rest");
        // The search starts at 19400 and returns a free port, so the test does not depend on any
        // fixed port being open.
        service.setPort(injector.getInstance(MachineResourceService.class).findFreePortStartingFrom(19400));
        service.setPath("/api");
        service.addNewMockAction("/users", HttpMethod.GET).addNewMockResponse("users").setResponseContent("[]");
        LicensedStartVirtAction start = (LicensedStartVirtAction) registry.getAction("LicensedStartVirtAction");
        // Without a licence the action is disabled. Calling perform directly runs it from behind
        // that check.
        assertFalse("no licence, no start", start.isEnabled());

        start.perform(service, null);
        int answer = 0;
        // Polls up to 50 times, 100 ms apart, which is about 5 seconds. answer stays 0 while the
        // virt is not yet listening, so a timeout fails as "expected 200 but was 0".
        for (int i = 0; i < 50 && answer == 0; i++) {
            try {
                answer = status(service.getPort());
            } catch (ConnectException notYet) {
                Thread.sleep(100);
            }
        }
        assertEquals(200, answer);
        ((StopVirtAction) registry.getAction("StopVirtAction")).perform(service, null);
        // No wait loop follows the stop, so perform must release the port before it returns.
        try {
            status(service.getPort());
            fail("the stopped virt still answers");
        } catch (ConnectException expected) {
        }
    }

    @Test
    public void aRecordedSoapVirtsDefinitionIsReadFromTheFolderThatTheResourceRootNames() throws Exception {
        // The WSDL is copied to defs/calc.wsdl inside folder, and the workspace file lives in that
        // same folder.
        File folder = Files.createTempDirectory("root").toFile();
        FileUtils.copyURLToFile(getClass().getResource("/apis/two-operations.wsdl"), new File(folder, "defs/calc.wsdl"));
        WorkspaceImpl workspace = new WorkspaceImpl(new File(folder, "workspace.xml").getPath(), null);
        // Each root form must resolve to folder: ${workspaceDir} through the workspace file's
        // location, and ${#Project#defs} through the project property set below.
        for (String root : new String[]{"${workspaceDir}", "${#Project#defs}"}) {
            // Each project file gets its own temp directory, so the relative path can only resolve
            // through the resource root.
            File file = new File(Files.createTempDirectory("projects").toFile(), "Calc-project.xml");
            WsdlProjectPro project = (WsdlProjectPro) workspace.createProject("Calc", file);
            project.setPropertyValue("defs", folder.getPath());
            project.setResourceRoot(root);
            NewVirtView view = new NewVirtView(project, null, null, Collections.emptySet(), null);
            ((JTextField) view.getRecordPanelCreator().getPanel().getComponent(2)).setText("defs/calc.wsdl");
            XDialogs dialogs = UISupport.getDialogs();
            RecordingDialogs recording = new RecordingDialogs();
            // Recording the dialogs lets the failure message below show what the action reported.
            // The original dialogs are restored in finally.
            UISupport.setDialogs(recording);
            boolean created;
            try {
                created = injector.getInstance(AddNewSoapVirtAction.class).createInterfacesFromDefinitionForRecording(project, view);
            } finally {
                UISupport.setDialogs(dialogs);
            }
            assertTrue(root + ": " + recording.messages, created);
            assertEquals("CalcSoapBinding", project.getInterfaceList().get(0).getName());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cloneCopiesAVirtAndRemoveTakesTwoAway() throws Exception {
        WsdlProjectPro project = new WsdlProjectPro();
        JdbcMockService jdbc = (JdbcMockService) project.addNewCustomMockService("db", "JDBC");
        jdbc.setPort(10080);
        jdbc.createNewMockOperation(new StatementKey("select 1", "", ""));
        XDialogs dialogs = UISupport.getDialogs();
        // Every confirmation is answered yes, so both the clone and the multi-remove go ahead
        // without a prompt.
        UISupport.setDialogs(new RecordingDialogs() {
            @Override
            public boolean confirm(String question, String title) {
                return true;
            }
        });
        try {
            ((CloneCustomMockServiceAction) registry.getAction("CloneCustomMockServiceAction")).perform(jdbc, null);
            JdbcMockService clone = (JdbcMockService) project.getCustomMockServiceByName("Copy of db");
            assertNotNull(clone);
            // The clone keeps the source's port (10080) rather than being given a new one.
            assertEquals(10080, clone.getPort());
            assertEquals(1, clone.getMockOperationCount());
            assertFalse(clone.getId().equals(jdbc.getId()));

            project.addNewRestMockService("rest");
            project.addNewRestMockService("rest 2");
            project.addNewMockService("soap");
            // Removes "rest" and "soap" in one call across two virt kinds. "rest 2" and the JDBC
            // virts stay.
            new MultiVirtRemoveAction().perform(new ModelItem[]{project.getRestMockServiceList().get(0), project.getMockServiceList().get(0)}, null);
            assertEquals("rest 2", project.getRestMockServiceList().get(0).getName());
            assertEquals(1, project.getRestMockServiceList().size());
            assertEquals(0, project.getMockServiceCount());
        } finally {
            UISupport.setDialogs(dialogs);
        }
    }
}
