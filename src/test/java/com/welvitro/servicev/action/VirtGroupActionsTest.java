package com.welvitro.servicev.action;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.support.AbstractHttpMockService;
import com.eviware.soapui.impl.support.AbstractMockOperation;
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
import com.google.inject.Injector;
import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.ready.license.RecordingDialogs;
import com.welvitro.servicev.ServiceVTestSupport;

import java.io.File;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The actions of the SOAP and REST virt menus and the virt assertions, made by the registry as the
 * program makes them; the licensed ones are tried from behind their check.
 */
public class VirtGroupActionsTest {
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
    private AbstractHttpMockService running;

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

    @After
    public void stopAndRestoreDialogs() {
        UISupport.setDialogs(dialogs);
        if (running != null) {
            perform("StopVirtAction", running);
        }
    }

    @SuppressWarnings("unchecked")
    private static void perform(String actionId, ModelItem target) {
        ((AbstractSoapUIAction<ModelItem>) registry.getAction(actionId)).perform(target, null);
    }

    private void start(AbstractHttpMockService service, String path) throws Exception {
        service.setPort(injector.getInstance(MachineResourceService.class).findFreePortStartingFrom(19500));
        service.setPath(path);
        perform("StartVirtAction", service);
        running = service;
    }

    /**
     * Posts the body to the running virt, waiting for it to listen, and gives the status.
     */
    private static int post(AbstractHttpMockService service, String path, String contentType, String body) throws Exception {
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
            if (result != null && result != previous && !result.getAssertionResults().isEmpty()) {
                return result.getAssertionResults();
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the request was not checked");
    }

    @Test
    public void assertionAddedFromTheContextMenuChecksEachRequestToTheRestVirt() throws Exception {
        RestMockService service = new WsdlProjectPro().addNewRestMockService("rest");
        RestMockAction action = service.addNewMockAction("/users", HttpMethod.POST);
        action.addNewMockResponse("created").setResponseContent("{}");
        UISupport.setDialogs(new AnsweringDialogs("JsonPath Match", "$.name", "alice"));
        perform("NewVirtAssertionFromContextMenu", service);
        assertEquals(1, service.getAssertionCount());
        assertTrue(service.getConfig().xmlText().contains("JsonPath Match"));

        start(service, "/api");
        assertEquals(200, post(service, "/api/users", "application/json", "{\"name\":\"alice\"}"));
        List<VirtAssertionResult> good = resultsOfLastRequest(action, null);
        assertTrue(good.get(0).getMessage(), good.get(0).isPassed());
        MockResult<?, ?> first = action.getLastMockResult();
        post(service, "/api/users", "application/json", "{\"name\":\"bob\"}");
        List<VirtAssertionResult> bad = resultsOfLastRequest(action, first);
        assertFalse(bad.get(0).isPassed());
        assertTrue(bad.get(0).getMessage(), bad.get(0).getMessage().contains("bob"));
    }

    @Test
    public void assertionAddedFromTheToolbarChecksEachRequestToTheSoapVirt() throws Exception {
        WsdlMockService service = new WsdlProjectPro().addNewMockService("soap");
        WsdlMockOperation operation = service.addNewMockOperation("getUser");
        operation.addNewMockResponse("Response 1").setResponseContent("<ok/>");
        UISupport.setDialogs(new AnsweringDialogs("Script Assertion", "assert messageExchange.requestContent.contains('<id>1</id>')"));
        perform("NewVirtAssertionFromToolbar", service);
        assertEquals(1, service.getAssertionCount());

        start(service, "/soap");
        String envelope = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><getUser><id>%s</id></getUser></s:Body></s:Envelope>";
        post(service, "/soap", "text/xml", String.format(envelope, "1"));
        assertTrue(resultsOfLastRequest(operation, null).get(0).isPassed());
        MockResult<?, ?> first = operation.getLastMockResult();
        post(service, "/soap", "text/xml", String.format(envelope, "2"));
        assertFalse(resultsOfLastRequest(operation, first).get(0).isPassed());
    }
}
