package com.welvitro.servicev.action;

import com.eviware.soapui.config.MockServiceDocumentConfig;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.support.AbstractHttpMockService;
import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.ready.virt.VirtAssertionResult;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.x.dialogs.XDialogs;
import com.eviware.x.dialogs.XFileDialogs;
import com.google.inject.Injector;
import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemUpdateMessage;
import com.welvitro.ready.license.RecordingDialogs;
import com.welvitro.servicev.ServiceVTestSupport;

import java.io.File;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.Action;

import net.engio.mbassy.listener.Handler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The actions of the SOAP and REST virt menus and the virt assertions, made by the registry as the
 * program makes them; the licensed ones are tried from behind their check.
 */
public class VirtGroupActionsTest {
    /**
     * This injector matches VirtActionsTest's, but its workspace file is separate.
     */
    private static final Injector injector = ServiceVTestSupport.injector(false, false, binder -> {
        binder.bind(ThreadPoolExecutor.class).toInstance(new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>()));
        binder.bind(SoapUIActionRegistry.class).asEagerSingleton();
        binder.bind(Workspace.class).toProvider(() -> {
            try {
                return new WorkspaceImpl(new File(System.getProperty("java.io.tmpdir"), "virt-group-actions-workspace.xml").getPath(), null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    });
    private static final SoapUIActionRegistry registry = injector.getInstance(SoapUIActionRegistry.class);
    private final XDialogs dialogs = UISupport.getDialogs();
    private final XFileDialogs fileDialogs = UISupport.getFileDialogs();
    private AbstractHttpMockService running;

    public static class UpdateListener {
        final List<Object> added = new ArrayList<>();

        @Handler
        public void onUpdate(ModelItemUpdateMessage message) {
            added.add(message.getNewValue());
        }
    }

    /**
     * Dialogs that pick the given choice and give the given texts in turn.
     */
    private static class AnsweringDialogs extends RecordingDialogs {
        private final Object choice;
        private final Deque<String> texts;

        AnsweringDialogs(Object choice, String... texts) {
            this.choice = choice;
            this.texts = new ArrayDeque<>(Arrays.asList(texts));
        }

        @Override
        public Object prompt(String question, String title, Object[] values, Object initialValue) {
            return choice;
        }

        @Override
        public String prompt(String question, String title, String value) {
            return texts.poll();
        }

        @Override
        public boolean confirm(String question, String title) {
            return true;
        }
    }

    @Before
    public void recordDialogs() {
        // Each test starts from a fresh RecordingDialogs, so no answer carries over from an
        // earlier test.
        UISupport.setDialogs(new RecordingDialogs());
    }

    @After
    public void stopAndRestoreDialogs() {
        UISupport.setDialogs(dialogs);
        UISupport.setFileDialogs(fileDialogs);
        if (running != null) {
            perform("StopVirtAction", running);
        }
    }

    @SuppressWarnings("unchecked")
    private static void perform(String actionId, ModelItem target) {
        ((AbstractSoapUIAction<ModelItem>) registry.getAction(actionId)).perform(target, null);
    }

    private void start(AbstractHttpMockService service, String path) throws Exception {
        // The search starts at 19500, away from VirtActionsTest's 19400, and takes the first free
        // port found.
        service.setPort(injector.getInstance(MachineResourceService.class).findFreePortStartingFrom(19500));
        service.setPath(path);
        perform("StartVirtAction", service);
        running = service;
    }

    /**
     * Posts the body to the running virt, waiting for it to listen, and gives the status.
     */
    private static int post(AbstractHttpMockService service, String path, String contentType, String body) throws Exception {
        // Makes up to 51 attempts, 100 ms apart, and rethrows the ConnectException after the last
        // one. Other I/O errors are not retried. Any HTTP status is returned as it is.
        for (int i = 0; ; i++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + service.getPort() + path).openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                return connection.getResponseCode();
            } catch (ConnectException notYet) {
                if (i == 50) {
                    throw notYet;
                }
                Thread.sleep(100);
            }
        }
    }

    /**
     * The assertion results of the operation's latest request, once the virt has checked it.
     */
    private static List<VirtAssertionResult> resultsOfLastRequest(AbstractMockOperation<?, ?, ?> operation, MockResult<?, ?> previous)
            throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            MockResult<?, ?> result = operation.getLastMockResult();
            // previous is compared by identity so that an earlier request's result is not taken
            // again. A result whose assertion list is still empty counts as not yet checked.
            if (result != null && result != previous && !result.getAssertionResults().isEmpty()) {
                return result.getAssertionResults();
            }
            Thread.sleep(100);
        }
        // Thrown after about 5 seconds, 50 tries of 100 ms.
        throw new AssertionError("the request was not checked");
    }

    private static void chooseFile(File file) {
        // Both saveAs and open return the same file, so an export writes to it and an import reads
        // it back.
        UISupport.setFileDialogs(new XFileDialogs() {
            @Override
            public File saveAs(Object action, String title, String extension, String fileType, File defaultFile) {
                return file;
            }

            @Override
            public File open(Object action, String title, String extension, String fileType, String current) {
                return file;
            }
        });
    }

    private static List<Object> menu(ModelItem virt) {
        List<Object> names = new ArrayList<>();
        for (Iterator<Action> actions = new SvpModuleActionListBuilder().buildActionList(virt).iterator(); actions.hasNext(); ) {
            names.add(actions.next().getValue(Action.NAME));
        }
        return names;
    }

    /**
     * One operation, "getUser", with response "Response 1" and content <user/>. Several tests
     * assert on these values.
     */
    private static WsdlMockService soapVirt(WsdlProjectPro project, String name) {
        WsdlMockService service = project.addNewMockService(name);
        service.addNewMockOperation("getUser").addNewMockResponse("Response 1").setResponseContent("<user/>");
        return service;
    }

    @Test
    public void menusOfSoapAndRestVirtsHoldTheirEntries() {
        WsdlProjectPro project = new WsdlProjectPro();
        List<Object> soap = menu(soapVirt(project, "soap"));
        assertTrue(soap.toString(), soap.containsAll(Arrays.asList("Show Virtual Service Editor", "Start", "Add Assertion",
                "New Operation", "Clone", "Add Endpoint to Interface", "Rename", "Delete", "Export", "Import Operation")));
        List<Object> rest = menu(project.addNewRestMockService("rest"));
        assertTrue(rest.toString(), rest.containsAll(Arrays.asList("Show Virt Editor", "Start", "Clone", "Add Assertion", "Rename")));
    }

    @Test
    public void newOperationAddsAnOperationOfTheInterfaceThatTheSoapVirtLacks() {
        WsdlProjectPro project = new WsdlProjectPro();
        WsdlInterface iface = project.addNewWsdlInterface("UserBinding");
        iface.addNewOperation("getUser", "getUser");
        iface.addNewOperation("deleteUser", "deleteUser");
        WsdlMockService service = soapVirt(project, "soap");
        // The list prompt picks "deleteUser", the interface operation this virt lacks. The new
        // operation must arrive with one response.
        UISupport.setDialogs(new AnsweringDialogs("deleteUser"));
        perform("AddNewMockOperationAction", service);
        assertEquals(2, service.getMockOperationCount());
        assertEquals(1, service.getMockOperationByName("deleteUser").getMockResponseCount());
    }

    @Test
    public void addEndpointGivesTheInterfaceOfTheSoapVirtItsAddress() {
        WsdlProjectPro project = new WsdlProjectPro();
        // "Other" is added first, so it is interface 0. The last assertion shows the endpoint goes
        // to UserBinding rather than to the first interface.
        project.addNewWsdlInterface("Other").addNewOperation("other", "other");
        WsdlInterface iface = project.addNewWsdlInterface("UserBinding");
        iface.addNewOperation("getUser", "getUser");
        WsdlMockService service = soapVirt(project, "soap");
        service.setPort(8088);
        service.setPath("/users");
        UISupport.setDialogs(new AnsweringDialogs(null));
        perform("AddEndpointToInterfaceAction", service);
        // The address is built from localhost, the port 8088 and the path /users.
        assertEquals(Arrays.asList("http://localhost:8088/users"), iface.getEndpoints());
        assertTrue(((WsdlInterface) project.getInterfaceList().get(0)).getEndpoints().isEmpty());
    }

    @Test
    public void cloneCopiesTheSoapVirtWithItsAssertions() {
        WsdlProjectPro project = new WsdlProjectPro();
        WsdlMockService service = soapVirt(project, "soap");
        service.addAssertion("Script Assertion");
        UISupport.setDialogs(new AnsweringDialogs(null, "soap 2"));
        UpdateListener updates = new UpdateListener();
        EventBus.getEventBus().register(updates);
        perform("CloneMockServiceAction", service);
        EventBus.getEventBus().unregister(updates);
        WsdlMockService clone = project.getMockServiceByName("soap 2");
        // the navigator shows the clone when it hears of it
        assertEquals(Arrays.asList(clone), updates.added);
        assertEquals(1, clone.getMockOperationByName("getUser").getMockResponseCount());
        assertEquals(1, clone.getAssertionCount());
        assertNotEquals(service.getId(), clone.getId());
    }

    @Test
    public void cloneCopiesTheRestVirt() {
        WsdlProjectPro project = new WsdlProjectPro();
        RestMockService service = project.addNewRestMockService("rest");
        service.addNewMockAction("/users", HttpMethod.GET).addNewMockResponse("users");
        UISupport.setDialogs(new AnsweringDialogs(null, "Copy of rest"));
        perform("CloneRestMockServiceAction", service);
        RestMockService clone = project.getRestMockServiceByName("Copy of rest");
        assertEquals(2, project.getRestMockServiceList().size());
        assertEquals("/users", ((RestMockAction) clone.getMockOperationAt(0)).getResourcePath());
        assertNotEquals(service.getId(), clone.getId());
    }

    @Test
    public void exportWritesTheSoapVirtToAFileThatImportReads() throws Exception {
        WsdlMockService service = soapVirt(new WsdlProjectPro(), "soap");
        File file = File.createTempFile("virt", ".xml");
        chooseFile(file);
        perform("ExportMockService", service);
        // Importing into a fresh project shows that the file alone carries the name and the
        // response content.
        WsdlMockService imported = new WsdlProjectPro().importMockService(MockServiceDocumentConfig.Factory.parse(file).getMockService());
        assertEquals("soap", imported.getName());
        assertEquals("<user/>", ((WsdlMockOperation) imported.getMockOperationByName("getUser")).getMockResponseAt(0).getResponseContent());
    }

    @Test
    public void importOperationTakesTheChosenOperationOfAnExportedVirt() throws Exception {
        WsdlMockService exported = soapVirt(new WsdlProjectPro(), "exported");
        exported.addNewMockOperation("deleteUser");
        MockServiceDocumentConfig document = MockServiceDocumentConfig.Factory.newInstance();
        // This export file is written straight from the config, so it holds both operations. The
        // chooser then picks "getUser", and only that one must be imported.
        document.setMockService((com.eviware.soapui.config.MockServiceConfig) exported.getConfig());
        File file = File.createTempFile("virt", ".xml");
        document.save(file);
        WsdlMockService service = new WsdlProjectPro().addNewMockService("soap");
        chooseFile(file);
        UISupport.setDialogs(new AnsweringDialogs("getUser"));
        perform("ImportMockOperation", service);
        assertEquals(1, service.getMockOperationCount());
        assertEquals("Response 1", service.getMockOperationByName("getUser").getMockResponseAt(0).getName());
    }

    @Test
    public void assertionAddedFromTheContextMenuChecksEachRequestToTheRestVirt() throws Exception {
        RestMockService service = new WsdlProjectPro().addNewRestMockService("rest");
        RestMockAction action = service.addNewMockAction("/users", HttpMethod.POST);
        action.addNewMockResponse("created").setResponseContent("{}");
        // Text prompts are answered in order: "$.name" first, then "alice". Swapping them changes
        // the assertion.
        UISupport.setDialogs(new AnsweringDialogs("JsonPath Match", "$.name", "alice"));
        assertFalse("no licence, no assertion", registry.getAction("NewVirtAssertionFromContextMenu").isEnabled());
        perform("NewVirtAssertionFromContextMenu", service);
        assertEquals(1, service.getAssertionCount());
        // The assertion type must also appear in the virt's saved config.
        assertTrue(service.getConfig().xmlText().contains("JsonPath Match"));

        start(service, "/api");
        assertEquals(200, post(service, "/api/users", "application/json", "{\"name\":\"alice\"}"));
        // A null previous accepts any checked result. The first result is kept below so that the
        // second wait skips it.
        List<VirtAssertionResult> good = resultsOfLastRequest(action, null);
        assertTrue(good.get(0).getMessage(), good.get(0).isPassed());
        MockResult<?, ?> first = action.getLastMockResult();
        post(service, "/api/users", "application/json", "{\"name\":\"bob\"}");
        List<VirtAssertionResult> bad = resultsOfLastRequest(action, first);
        assertFalse(bad.get(0).isPassed());
        // The failure message must name the value that did not match.
        assertTrue(bad.get(0).getMessage(), bad.get(0).getMessage().contains("bob"));
    }

    @Test
    public void assertionAddedFromTheToolbarChecksEachRequestToTheSoapVirt() throws Exception {
        WsdlMockService service = new WsdlProjectPro().addNewMockService("soap");
        WsdlMockOperation operation = service.addNewMockOperation("getUser");
        operation.addNewMockResponse("Response 1").setResponseContent("<ok/>");
        // The script passes only when the request body holds <id>1</id>.
        UISupport.setDialogs(new AnsweringDialogs("Script Assertion", "assert messageExchange.requestContent.contains('<id>1</id>')"));
        assertFalse("no licence, no assertion", registry.getAction("NewVirtAssertionFromToolbar").isEnabled());
        perform("NewVirtAssertionFromToolbar", service);
        assertEquals(1, service.getAssertionCount());

        start(service, "/soap");
        String envelope = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><getUser><id>%s</id></getUser></s:Body></s:Envelope>";
        // The status is not checked here; only the assertion outcome matters.
        post(service, "/soap", "text/xml", String.format(envelope, "1"));
        assertTrue(resultsOfLastRequest(operation, null).get(0).isPassed());
        MockResult<?, ?> first = operation.getLastMockResult();
        post(service, "/soap", "text/xml", String.format(envelope, "2"));
        assertFalse(resultsOfLastRequest(operation, first).get(0).isPassed());
    }
}
