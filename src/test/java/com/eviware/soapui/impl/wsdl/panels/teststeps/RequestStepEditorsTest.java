package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.config.EnvironmentConfig;
import com.eviware.soapui.config.RequestStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.WsdlInterfaceFactory;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.panels.request.RestRequestDesktopPanel;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.rest.panels.request.views.content.RestRequestContentView;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.refactoring.actions.RefactorSoapInterfaceContextMenuAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.ready.ReadyApiPanelBuilderRegistry;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.environment.EndpointImpl;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.ServiceImpl;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.TabbedSoapUIDesktop;
import com.eviware.soapui.ui.desktop.NullDesktop;
import com.welvitro.functional.actions.toolbar.ToolBarRunAction;
import com.sun.net.httpserver.HttpServer;
import com.welvitro.ready.LoopbackServer;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.apis.ApisModule;
import com.welvitro.ready.apis.toolbar.ApiModuleNewItemAction;
import com.welvitro.ready.core.module.ReadyApiDisplayDispatcher;
import com.welvitro.ready.apis.toolbar.SendRequestAction;
import com.welvitro.ready.license.RecordingDialogs;
import com.welvitro.ready.ui.ReadyApiMain;
import com.welvitro.ready.ui.ReadyApiMainTest;
import com.welvitro.ready.ui.ReadyApiUi;
import com.welvitro.swagger.SwaggerImportTest;
import com.welvitro.swagger.SwaggerUtils;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.welvitro.ready.ui.VirtEditorInspectorsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * REST and SOAP test request steps, and an API's own requests, opened in their editors through the
 * program's panel builders:
 * a submit sends the request to a loopback server and shows the response, the endpoint combo lists
 * the environments' endpoints and the assertions panel lists the step's assertions.
 */
public class RequestStepEditorsTest {
    /**
     * Built once for the class, with its core and recording dialogs; each test builds its panels
     * from it.
     */
    private static ReadyApiPanelBuilderRegistry registry;
    /**
     * One entry per request: method, URI and body, separated by spaces. A GET with no body gives,
     * for example, "GET /users?id=8 ".
     */
    private final List<String> received = new ArrayList<>();
    /**
     * A new server per test, stopped in stop(). GET gets the JSON user, any other method the XML
     * price.
     */
    private final HttpServer server = LoopbackServer.start(received, LoopbackServer.METHOD_URI_AND_BODY,
            exchange -> "GET".equals(exchange.getRequestMethod()) ? "{\"user\":\"ann\"}" : "<price>10</price>");

    @BeforeClass
    public static void createRegistry() throws Exception {
        File folder = Files.createTempDirectory("request-editors").toFile();
        ApplicationEnvironment.setSoapUICore(new DefaultSoapUICore(new File(folder, "settings.properties")));
        // Dialogs are recorded instead of shown, so nothing waits for a click.
        UISupport.setDialogs(new RecordingDialogs());
        registry = ReadyApiMain.createInjector().getInstance(ReadyApiPanelBuilderRegistry.class);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private DesktopPanel open(ModelItem item) throws Exception {
        DesktopPanel[] panel = new DesktopPanel[1];
        // The registry picks the builder for the item; the panel is built on the event thread.
        SwingUtilities.invokeAndWait(() -> panel[0] = registry.getPanelBuilder(item).buildDesktopPanel(item));
        return panel[0];
    }

    /**
     * Presses Submit and waits until the footer tells the response or the error.
     */
    private String submit(AbstractHttpXmlRequestDesktopPanel<?, ?> panel) throws Exception {
        // The run action only starts the submit; the answer is waited for below.
        SwingUtilities.invokeAndWait(() -> panel.getRunAction().actionPerformed(null));
        return waitForResponse(panel);
    }

    private static String waitForResponse(AbstractHttpXmlRequestDesktopPanel<?, ?> panel) throws Exception {
        // Reads the footer's label named responseStatus on the event thread; get() throws if the
        // editor has none.
        String[] status = new String[1];
        Runnable read = () -> status[0] = find(panel, JLabel.class).stream()
                .filter(c -> "responseStatus".equals(c.getName())).findFirst().get().getText();
        SwingUtilities.invokeAndWait(read);
        // Polls while "Sending..." for at most 100 times 50 ms, about 5 s; what is returned may
        // still be "Sending...".
        for (int i = 0; i < 100 && status[0].equals("Sending..."); i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(read);
        }
        return status[0];
    }

    private static String responseText(AbstractHttpXmlRequestDesktopPanel<?, ?> panel) {
        // The first text area in the response editor holds the response body.
        return find(panel.getResponseEditor(), JTextArea.class).get(0).getText();
    }

    @Test
    public void aRestStepSubmitsFromItsEditorAndShowsTheResponseAndItsAssertions() throws Exception {
        WsdlProjectPro project = new WsdlProjectPro();
        WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
        RestMethod method = project.addNewRestService("Users").addNewResource("users", "/users").addNewMethod("get", "GET");
        // The method's id parameter becomes row 0 of the parameters table.
        method.addProperty("id");
        RestTestRequestStep step = (RestTestRequestStep) testCase.addTestStep(RestRequestStepFactory.createConfig(method.addNewRequest("r"), "Get users"));
        step.getTestRequest().setEndpoint(endpoint());
        step.getTestRequest().addAssertion("JsonPath Match");

        ProRestTestRequestDesktopPanel panel = (ProRestTestRequestDesktopPanel) open(step);
        JList<?> assertions = find(panel.getResponseEditor(), JList.class).get(0);
        // Before any run an assertion's status is UNKNOWN.
        assertEquals("JsonPath Match - UNKNOWN", assertions.getModel().getElementAt(0));
        // Added on the event thread; the open list follows the request's assertions.
        SwingUtilities.invokeAndWait(() -> step.getTestRequest().addAssertion("JsonPath Count"));
        assertEquals(2, assertions.getModel().getSize());

        // the parameter's value as typed in the request's parameters table
        RestRequestContentView content = (RestRequestContentView) panel.getRequestEditor().getView("HTTP Content");
        // Column 1 is the value. The expansion is resolved at submit, so the property set
        // afterwards still counts: id=8.
        SwingUtilities.invokeAndWait(() -> content.getParamsTable().getParamsTable().setValueAt("${#Project#uid}", 0, 1));
        project.setPropertyValue("uid", "8");
        String status = submit(panel);
        assertTrue(status, status.startsWith("Response 200"));
        assertEquals("GET /users?id=8 ", received.get(0));
        assertEquals("{\"user\":\"ann\"}", responseText(panel));
        // The run has given the assertion a status.
        assertFalse(assertions.getModel().getElementAt(0).toString().endsWith("UNKNOWN"));
        // The submit is stored as one learning run entry for the step.
        assertEquals(1, project.getTestStepLearningRunEntryRepository().findByTestStepId(step.getId()).size());
        SwingUtilities.invokeAndWait(panel::onClose);
        // Closing takes off the listener the editor added; no other was added here.
        assertTrue(step.getTestRequest().getSubmitListeners().isEmpty());
    }

    @Test
    public void aTestStepsAssertionIsRemovedFromItsEditorsListOnDelete() throws Exception {
        WsdlProjectPro project = new WsdlProjectPro();
        RestMethod method = project.addNewRestService("Users").addNewResource("users", "/users").addNewMethod("get", "GET");
        RestTestRequestStep step = (RestTestRequestStep) project.addNewTestSuite("Suite").addNewTestCase("Case")
                .addTestStep(RestRequestStepFactory.createConfig(method.addNewRequest("r"), "Get users"));
        step.getTestRequest().addAssertion("JsonPath Match");
        JList<?> assertions = find(((ProRestTestRequestDesktopPanel) open(step)).getResponseEditor(), JList.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            assertions.setSelectedIndex(0);
            // The Delete key's action is looked up through the list's input and action maps, as a
            // key press finds it; it removes the selected assertion.
            assertions.getActionMap().get(assertions.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0))).actionPerformed(null);
        });
        assertEquals(0, step.getTestRequest().getAssertionCount());
        assertEquals(0, assertions.getModel().getSize());
    }

    @Test
    public void aSoapStepPostsItsEnvelopeFromItsEditor() throws Exception {
        WsdlProjectPro project = new WsdlProjectPro();
        project.addNewWsdlInterface("Shop").addNewOperation("GetPrice", "urn:shop/GetPrice");
        TestStepConfig config = TestStepConfig.Factory.newInstance();
        // A SOAP step built from config that names the interface and operation added above, with
        // the envelope and the /shop endpoint.
        config.setType(WsdlTestRequestStep.STEP_TYPE);
        config.setName("Get price");
        RequestStepConfig request = RequestStepConfig.Factory.newInstance();
        request.setInterface("Shop");
        request.setOperation("GetPrice");
        request.addNewRequest().setRequest("<Envelope>pens</Envelope>");
        request.getRequest().setEndpoint(endpoint() + "/shop");
        config.addNewConfig().set(request);
        WsdlTestRequestStep step = (WsdlTestRequestStep) project.addNewTestSuite("Suite").addNewTestCase("Case").addTestStep(config);

        ProWsdlTestRequestDesktopPanel panel = (ProWsdlTestRequestDesktopPanel) open(step);
        assertEquals("<Envelope>pens</Envelope>", find(panel.getRequestEditor(), JTextArea.class).get(0).getText());
        assertTrue(submit(panel).startsWith("Response 200"));
        // The envelope is posted as the body.
        assertEquals("POST /shop <Envelope>pens</Envelope>", received.get(0));
        assertEquals("<price>10</price>", responseText(panel));
    }

    @Test
    public void aSwaggerRequestsPathParameterIsGivenItsValueInTheEditor() throws Exception {
        RestRequest request = SwaggerUtils.importSwaggerFromUrl(new WsdlProjectPro(), SwaggerImportTest.resource("items-swagger2.json").getPath(), null)[0]
                .getResourceList().get(0).getRestMethodList().get(0).getRequestList().get(0);
        request.setEndpoint(endpoint());
        RestRequestDesktopPanel panel = (RestRequestDesktopPanel) open(request);
        JTable params = ((RestRequestContentView) panel.getRequestEditor().getView("HTTP Content")).getParamsTable().getParamsTable();
        // The imported path parameter id is row 0; the rest of the URI, /base and kind=x, comes
        // from the imported file.
        assertEquals("id", params.getValueAt(0, 0));
        SwingUtilities.invokeAndWait(() -> params.setValueAt("7", 0, 1));
        assertTrue(submit(panel).startsWith("Response 200"));
        assertEquals("GET /base/items/7?kind=x ", received.get(0));
    }

    @Test
    public void aNewSoapRequestHoldsTheInputAndEndpointAndItsOpenEditorFollowsARefactoring() throws Exception {
        // in the program's APIs module, whose single panel shows the editor of the request selected
        ReadyApiMainTest.start();
        // Activated on the event thread, before the project is made.
        SwingUtilities.invokeAndWait(() -> ReadyApiMainTest.injector.getInstance(ReadyApiDisplayDispatcher.class).activateModuleWithId(ApisModule.ID));
        File wsdl = File.createTempFile("calc", ".wsdl");
        // A copy of the WSDL whose address is this test's server.
        Files.writeString(wsdl.toPath(), Files.readString(new File("src/test/resources/apis/two-operations.wsdl").toPath())
                .replace("http://127.0.0.1:8088", endpoint()));
        WsdlOperation add = WsdlInterfaceFactory.importWsdl(((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Calculator"),
                wsdl.getPath(), false)[0].getOperationByName("Add");
        // The refactoring's prompt for a path gets the v2 WSDL; any other prompt, such as the new
        // request's name, gets "Request 2".
        UISupport.setDialogs(new RecordingDialogs() {
            @Override
            public String prompt(String question, String title, String value) {
                return question.startsWith("Path") ? new File("src/test/resources/apis/two-operations-v2.wsdl").getAbsolutePath() : "Request 2";
            }
        });
        Registries.getActionRegistry().getAction(ApiModuleNewItemAction.class).perform(add, null);
        WsdlRequest request = add.getRequestList().get(0);
        // The new request takes its endpoint from the copied WSDL.
        assertEquals(endpoint() + "/calc", request.getEndpoint());
        // An empty task on the event thread lets the events queued before it run, so the new
        // editor is on the desktop when looked up.
        SwingUtilities.invokeAndWait(() -> { });
        AbstractHttpXmlRequestDesktopPanel<?, ?> panel = (AbstractHttpXmlRequestDesktopPanel<?, ?>) Arrays.stream(ApplicationEnvironment.getDesktop()
                .getDesktopPanels()).filter(shown -> shown.getModelItem() == request).findFirst().get();
        assertTrue(submit(panel).startsWith("Response 200"));
        // Whitespace between tags is dropped; the body is built from the operation's input with ?
        // for each value.
        assertTrue(received.get(0), received.get(0).replaceAll(">\\s+<", "><").contains("<ns:AddRequest><ns:a>?</ns:a><ns:b>?</ns:b></ns:AddRequest>"));

        Registries.getActionRegistry().getAction(RefactorSoapInterfaceContextMenuAction.class).perform(add.getInterface(), null);
        // As above, lets the refactoring's queued updates reach the editor.
        SwingUtilities.invokeAndWait(() -> { });
        // The editor now shows the v2 WSDL's element.
        assertTrue(find(panel.getRequestEditor(), JTextArea.class).get(0).getText().contains("<ns:AddNumbers>"));
        // the navigator's tree was read anew: the request stays selected and its editor shown
        assertEquals(request, ApplicationEnvironment.getNavigator().getSelectedItem());
        assertTrue(panel.getComponent().isShowing());
    }

    @Test
    public void theEndpointComboListsTheEnvironmentsEndpointsAndFollowsTheActiveOne() throws Exception {
        WsdlProjectPro project = new WsdlProjectPro();
        WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
        RestTestRequestStep step = (RestTestRequestStep) testCase.addTestStep(RestRequestStepFactory.createConfig(
                project.addNewRestService("Users").addNewResource("users", "/users").addNewMethod("get", "GET").addNewRequest("r"), "Get users"));
        // The step's own endpoint, listed first while no environment is active.
        step.getTestRequest().setEndpoint("http://127.0.0.1:1");
        for (String name : new String[]{"Staging", "Test"}) {
            EnvironmentConfig environment = project.getConfig().addNewEnvironment();
            environment.setName(name);
            environment.addNewService().setName("Users");
            // Staging's endpoint is this server; Test's is a manual JMS one.
            environment.getServiceArray(0).addNewEndpoint().setStringValue(name.equals("Staging") ? endpoint() : "jms://manual::queue");
        }

        ProRestTestRequestDesktopPanel panel = (ProRestTestRequestDesktopPanel) open(step);
        JComboBox<?> combo = endpointCombo(panel);
        // the manual JMS endpoint of "Test" is left out
        assertEquals("[http://127.0.0.1:1, " + endpoint() + "]", listed(combo).toString());
        assertTrue(combo.isEnabled());

        SwingUtilities.invokeAndWait(() -> project.setActiveEnvironment("Staging"));
        // An active environment selects its endpoint and locks the combo.
        assertEquals(endpoint(), combo.getSelectedItem());
        assertFalse(combo.isEnabled());
        // The submit goes to Staging's endpoint.
        assertTrue(submit(panel).startsWith("Response 200"));

        // an endpoint edited in "Test", which is not the active one, is listed once OK in Edit Environment Values is pressed
        ServiceImpl test = (ServiceImpl) ((EnvironmentImpl) project.getEnvironmentByName("Test")).getServices().get(0);
        test.getEndpoint().getConfig().setStringValue(endpoint() + "/test");
        List<Object> listed = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> test.fireEndpointDataChanged((EndpointImpl) test.getEndpoint()));
        SwingUtilities.invokeAndWait(() -> listed.addAll(listed(combo)));
        // With Staging active the step's own endpoint is no longer listed; Test's edited endpoint
        // is.
        assertEquals("[" + endpoint() + ", " + endpoint() + "/test]", listed.toString());

        // a closed editor no longer follows the environments
        SwingUtilities.invokeAndWait(() -> panel.onClose(false));
        test.getEndpoint().getConfig().setStringValue(endpoint() + "/closed");
        SwingUtilities.invokeAndWait(() -> test.fireEndpointDataChanged((EndpointImpl) test.getEndpoint()));
        // The list is as it was before the close.
        SwingUtilities.invokeAndWait(() -> assertEquals(listed, listed(combo)));
    }

    @Test
    public void theToolbarRunActionSubmitsTheOpenStepAndStopsIt() throws Exception {
        CountDownLatch requested = new CountDownLatch(1);
        // The handler never answers, so the request stays in flight until stopped.
        server.createContext("/slow", exchange -> requested.countDown());
        WsdlProjectPro project = new WsdlProjectPro();
        RestTestRequestStep step = (RestTestRequestStep) project.addNewTestSuite("Suite").addNewTestCase("Case").addTestStep(RestRequestStepFactory.createConfig(
                project.addNewRestService("Slow").addNewResource("slow", "/slow").addNewMethod("get", "GET").addNewRequest("r"), "Wait"));
        step.getTestRequest().setEndpoint(endpoint());
        ProRestTestRequestDesktopPanel panel = (ProRestTestRequestDesktopPanel) open(step);
        // The toolbar action finds the step's editor through the desktop; this one answers with
        // the open panel.
        ApplicationEnvironment.setDesktop(new NullDesktop() {
            public DesktopPanel showDesktopPanel(ModelItem modelItem) {
                return modelItem == step ? panel : null;
            }
        });
        ToolBarRunAction action = new ToolBarRunAction();
        try {
            // The action listens on the bus and is unregistered below; the step is posted as the
            // selection.
            EventBus.getEventBus().post(new ModelItemSelectionMessage(step, this, false));
            SwingUtilities.invokeAndWait(() -> action.perform(step, null));
            // Waits until the server has the request before checking the run.
            assertTrue(requested.await(5, TimeUnit.SECONDS));
            assertTrue(ApplicationEnvironment.getTestMonitor().hasRunningTestModelItem(step.getId()));
            assertEquals(ToolBarRunAction.STOP, action.getName());

            // A second perform while running stops the submit.
            SwingUtilities.invokeAndWait(() -> action.perform(step, null));
            assertFalse(ApplicationEnvironment.getTestMonitor().hasRunningTestModelItem(step.getId()));
            assertEquals("Canceled", find(panel, JLabel.class).stream().filter(c -> "responseStatus".equals(c.getName())).findFirst().get().getText());
            assertTrue(panel.getRunAction().isEnabled());
        } finally {
            // Unregistered so later tests' messages don't reach this action.
            EventBus.getEventBus().unregister(action);
            ApplicationEnvironment.setDesktop(null);
        }
    }

    @Test
    public void anApisOwnRestAndSoapRequestsOpenInTheirEditorsAndSendSubmitsThem() throws Exception {
        WsdlProjectPro project = new WsdlProjectPro();
        RestRequest rest = SwaggerUtils.importSwaggerFromUrl(project, SwaggerImportTest.resource("petstore-swagger2.json").toURI().toURL().toString(),
                "application/json")[0].getResourceList().get(0).getRestMethodList().get(0).getRequestList().get(0);
        WsdlRequest soap = WsdlInterfaceFactory.importWsdl(project, new File("src/test/resources/apis/two-operations.wsdl").getAbsolutePath(), true)[0]
                .getOperationList().get(0).getRequestList().get(0);
        soap.setEndpoint(endpoint() + "/calc");
        // A tabbed desktop with the class's registry, so showDesktopPanel builds real editors.
        ApplicationEnvironment.setDesktop(new TabbedSoapUIDesktop(null, registry));
        SendRequestAction send = new SendRequestAction();
        try {
            // the endpoint chosen in the REST request's editor, as the navigator's double click opens it
            RestRequestDesktopPanel restPanel = (RestRequestDesktopPanel) ApplicationEnvironment.getDesktop().showDesktopPanel(rest);
            // The REST request is sent to the endpoint picked here.
            SwingUtilities.invokeAndWait(() -> endpointCombo(restPanel).setSelectedItem(endpoint()));
            for (AbstractHttpRequest<?> request : new AbstractHttpRequest<?>[]{rest, soap}) {
                assertTrue(send.shouldBeEnabledFor(request));
                // Send runs on the event thread for each request; the answers are waited for
                // below.
                SwingUtilities.invokeAndWait(() -> send.perform(request, null));
            }
            AbstractHttpXmlRequestDesktopPanel<?, ?> soapPanel = (AbstractHttpXmlRequestDesktopPanel<?, ?>) ApplicationEnvironment.getDesktop().showDesktopPanel(soap);
            for (AbstractHttpXmlRequestDesktopPanel<?, ?> panel : Arrays.asList(restPanel, soapPanel)) {
                // The message is the status after waiting; the label is read again for the check.
                assertTrue(waitForResponse(panel), find(panel, JLabel.class).stream().filter(c -> "responseStatus".equals(c.getName())).findFirst().get().getText().startsWith("Response 200"));
            }
            // The path /v2/pets comes from the imported petstore file.
            assertTrue(received.toString(), received.contains("GET /v2/pets "));
            assertEquals("{\"user\":\"ann\"}", responseText(restPanel));
            assertTrue(received.toString(), received.stream().anyMatch(r -> r.startsWith("POST /calc <soapenv:Envelope")));
            assertEquals("<price>10</price>", responseText(soapPanel));
        } finally {
            ApplicationEnvironment.setDesktop(null);
        }
    }

    @Test
    public void theToolbarsSendTakesInAnEndpointTypedIntoTheComboWithoutReturn() throws Exception {
        AbstractHttpXmlRequestDesktopPanel<?, ?> panel = showRequestOnOld("Typed");
        SwingUtilities.invokeAndWait(() -> {
            // Typed without Enter; Send still takes the text as the endpoint.
            endpointText(panel).setText(endpoint() + "/typed");
            sendButton().doClick();
        });
        assertTrue(waitForResponse(panel).startsWith("Response 200"));
        assertTrue(received.toString(), received.get(0).startsWith("POST /typed "));

        // An emptied combo sends nothing.
        SwingUtilities.invokeAndWait(() -> {
            // An empty endpoint gives an error and sends nothing, so there is still one request.
            endpointText(panel).setText("");
            sendButton().doClick();
        });
        assertEquals("Error: Missing endpoint for [Request 1]", waitForResponse(panel));
        assertEquals(1, received.size());
    }

    @Test
    public void theEndpointComboFollowsAnEnvironmentSwitchAndSendsThereAfterAFocusChange() throws Exception {
        AbstractHttpXmlRequestDesktopPanel<?, ?> panel = showRequestOnOld("Staged");
        WsdlProjectPro project = (WsdlProjectPro) panel.getRequest().getProject();
        // The new environment's first service endpoint goes to /stage.
        project.addNewEnvironment("Stage").getConfig().getServiceArray(0).getEndpoint().setStringValue(endpoint() + "/stage");

        // as a double click in the environments editor does; then a click into the combo and into the request
        SwingUtilities.invokeAndWait(() -> project.setActiveEnvironment("Stage"));
        SwingUtilities.invokeAndWait(() -> endpointText(panel).requestFocusInWindow());
        // Focus moves arrive later as events; the pauses let each one land before the next step.
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> find(panel.getRequestEditor(), JTextArea.class).get(0).requestFocusInWindow());
        Thread.sleep(300);
        String[] text = new String[1];
        List<Object> listed = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            // Read in the same event-thread task as the click, so Send sees the same text.
            listed.addAll(listed(endpointCombo(panel)));
            text[0] = endpointText(panel).getText();
            sendButton().doClick();
        });
        assertEquals(endpoint() + "/stage", text[0]);
        // the drop-down lists what the environment added while the editor was open gives
        assertTrue(listed.toString(), listed.contains(endpoint() + "/stage"));
        assertTrue(waitForResponse(panel).startsWith("Response 200"));
        assertTrue(received.toString(), received.get(0).startsWith("POST /stage "));
    }

    /**
     * Starts the program and shows the editor of a new SOAP request on the server's /old in the
     * APIs module.
     */
    private AbstractHttpXmlRequestDesktopPanel<?, ?> showRequestOnOld(String projectName) throws Exception {
        // Starts the program, whose APIs module shows the editor of the request selected in the
        // navigator.
        ReadyApiMainTest.start();
        WsdlRequest request = ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject(projectName)
                .addNewWsdlInterface("Shop").addNewOperation("GetPrice", "urn:shop/GetPrice").addNewRequest("Request 1");
        request.setEndpoint(endpoint() + "/old");
        AbstractHttpXmlRequestDesktopPanel<?, ?>[] panel = new AbstractHttpXmlRequestDesktopPanel<?, ?>[1];
        SwingUtilities.invokeAndWait(() -> {
            ReadyApiMainTest.injector.getInstance(ReadyApiDisplayDispatcher.class).activateModuleWithId(ApisModule.ID);
            ApplicationEnvironment.getNavigator().selectModelItem(request);
        });
        // A separate task, so events queued by the selection run first and the editor is on the
        // desktop.
        SwingUtilities.invokeAndWait(() -> panel[0] = (AbstractHttpXmlRequestDesktopPanel<?, ?>) Arrays.stream(ApplicationEnvironment.getDesktop()
                .getDesktopPanels()).filter(shown -> shown.getModelItem() == request).findFirst().get());
        return panel[0];
    }

    /**
     * The endpoint combo of a request's editor; on the event thread once the editor is shown.
     */
    private static JComboBox<?> endpointCombo(Component panel) {
        // The combo named "endpoint"; get() throws if the editor has none.
        return find(panel, JComboBox.class).stream().filter(c -> "endpoint".equals(c.getName())).findFirst().get();
    }

    private static JTextField endpointText(Component panel) {
        // The combo is editable and its editor is a text field.
        return (JTextField) endpointCombo(panel).getEditor().getEditorComponent();
    }

    private static List<Object> listed(JComboBox<?> combo) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < combo.getItemCount(); i++) {
            items.add(combo.getItemAt(i));
        }
        return items;
    }

    /**
     * The main window's Send; on the event thread.
     */
    private static JButton sendButton() {
        return find(ReadyApiMainTest.injector.getInstance(ReadyApiUi.class).getMainWindow(), JButton.class)
                .stream().filter(button -> "Send".equals(button.getText())).findFirst().get();
    }
}
