package com.welvitro.ready.ui.project;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.actions.ProRestServiceBuilder;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.RecordingProxy;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestStep;
import com.eviware.soapui.model.tree.SoapUITreeModel;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.google.inject.Injector;
import com.welvitro.ready.LoopbackServer;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.ready.license.RecordingDialogs;
import com.welvitro.servicev.ServiceVTestSupport;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.VirtRunner;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIWsdlVirt;
import com.welvitro.swagger.SwaggerImportTest;

import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.desktop.NullDesktop;
import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The new project and add service dialogs, filled in and confirmed as a user does.
 */
public class ProjectCreatorViewsTest {
    private WorkspaceImpl workspace;
    private RecordingDialogs dialogs;
    private File folder;

    @Before
    public void setUp() throws Exception {
        folder = Files.createTempDirectory("creator-views").toFile();
        ApplicationEnvironment.setSoapUICore(new DefaultSoapUICore(new File(folder, "settings.properties")));
        dialogs = new RecordingDialogs();
        UISupport.setDialogs(dialogs);
        workspace = new WorkspaceImpl(new File(folder, "workspace.xml").getPath(), null);
    }

    private static <T extends Component> T find(Container container, Class<T> type, String nameOrText) {
        for (Component component : container.getComponents()) {
            if (!component.isVisible()) {
                continue;
            }
            if (type.isInstance(component) && (nameOrText == null || nameOrText.equals(component.getName())
                    || component instanceof AbstractButton && nameOrText.equals(((AbstractButton) component).getText()))) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container) component, type, nameOrText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void type(Container container, String fieldName, String text) {
        Container field = find(container, Container.class, fieldName);
        find(field, JTextField.class, "TextFieldPanel").setText(text);
    }

    private WsdlProject createInDialog(String view, String method, String... fieldsAndTexts) throws Exception {
        int before = workspace.getProjectCount();
        SwingUtilities.invokeAndWait(() -> {
            JDialog dialog = new NewProjectDialog(workspace);
            find(dialog, AbstractButton.class, view).doClick();
            if (method != null) {
                find(dialog, AbstractButton.class, method).doClick();
            }
            for (int i = 0; i < fieldsAndTexts.length; i += 2) {
                if (fieldsAndTexts[i].startsWith("check:")) {
                    find(dialog, AbstractButton.class, fieldsAndTexts[i].substring(6)).setSelected(Boolean.parseBoolean(fieldsAndTexts[i + 1]));
                } else if (fieldsAndTexts[i].equals("uri")) {
                    find(dialog, JTextField.class, null).setText(fieldsAndTexts[i + 1]);
                } else {
                    type(dialog, fieldsAndTexts[i], fieldsAndTexts[i + 1]);
                }
            }
            find(dialog, AbstractButton.class, "OK").doClick();
        });
        return workspace.getProjectCount() > before ? (WsdlProject) workspace.getProjectList().get(workspace.getProjectCount() - 1) : null;
    }

    @Test
    public void anEmptyProjectAndAProjectOfAWsdlWithItsTestSuiteAndVirt() throws Exception {
        WsdlProject empty = createInDialog("Empty Project", null);
        assertEquals("Project 1", empty.getName());
        assertTrue(empty.getInterfaceList().isEmpty());

        String wsdl = SwaggerImportTest.resource("two-operations.wsdl").getPath();
        WsdlProject project = createInDialog("From a Definition", "WSDL definition (SOAP)", "Project Name WSDL", "Calc",
                "Initial WSDL", wsdl, "check:Create a virtual service", "true");
        assertEquals("Calc", project.getName());
        WsdlInterface iface = (WsdlInterface) project.getInterfaceList().get(0);
        assertEquals("CalcSoapBinding", iface.getName());
        assertEquals("Add Negate", iface.getOperationList().stream().map(o -> o.getName()).collect(Collectors.joining(" ")));
        assertTrue(iface.getOperationList().get(1).getRequestList().get(0).getRequestContent().contains("<ns:Negate>"));
        assertEquals(2, project.getTestSuiteAt(0).getTestCaseCount());
        // the step goes to the WSDL's service address
        HttpTestRequestStep step = (HttpTestRequestStep) project.getTestSuiteAt(0).getTestCaseAt(0).getTestStepAt(0);
        assertEquals("http://127.0.0.1:8088/calc", step.getHttpRequest().getEndpoint());
        // the request holds the children of the input element; the test case, run against the virt,
        // sends them (the virt takes the operation from its SOAP action) and gets the output skeleton
        WsdlMockService virt = (WsdlMockService) project.getMockServiceList().get(0);
        assertEquals(2, virt.getMockOperationCount());
        Injector injector = ServiceVTestSupport.injector(false, false);
        virt.setPort(injector.getInstance(MachineResourceService.class).findFreePortStartingFrom(19700));
        SvpEngine engine = injector.getInstance(SvpEngine.class);
        VirtRunner runner = engine.start(new SoapUIWsdlVirt(virt, ListenerRegistry.getInstance()));
        try {
            step.getHttpRequest().setEndpoint("http://127.0.0.1:" + virt.getPort() + virt.getPath());
            project.getTestSuiteAt(0).getTestCaseAt(0).run(new StringToObjectMap(), false);
        } finally {
            engine.stop(runner);
        }
        assertTrue(virt.getAssertableContent(), virt.getAssertableContent()
                .contains("<ns:AddRequest>\n         <ns:a>?</ns:a>\n         <ns:b>?</ns:b>\n      </ns:AddRequest>"));
        String response = step.getHttpRequest().getResponse().getContentAsString();
        assertTrue(response, response.contains("<soapenv:Body>\n      <ns:Result>?</ns:Result>") && response.contains("http://schemas.xmlsoap.org/soap/envelope/"));
        assertNotNull(new SoapUITreeModel(workspace, null, null).getPath(iface.getOperationList().get(0)));
    }

    @Test
    public void restProjectsOfAWadlASwaggerFileAnOpenApiFileAndAnAddress() throws Exception {
        WsdlProject wadl = createInDialog("From a Definition", "WADL definition (REST)",
                "Initial WADL", SwaggerImportTest.resource("petstore.wadl").getPath());
        AbstractRestService service = (AbstractRestService) wadl.getInterfaceList().get(0);
        RestResource pets = service.getResourceList().get(0);
        assertEquals("pets GET:listPets:1 POST:addPet:1, owners GET:GET:1", SwaggerImportTest.paths(service));
        assertEquals("{petId}", pets.getChildResourceList().get(0).getPath());
        assertEquals("/api", service.getConfig().getBasePath());
        assertEquals(4, wadl.getTestSuiteAt(0).getTestCaseCount());

        WsdlProject swagger = createInDialog("From a Definition", "Swagger/OpenAPI Definition (REST)",
                "Project Name Swagger", "Pets", "Initial Swagger", SwaggerImportTest.resource("petstore-swagger2.json").getPath());
        assertEquals("Petstore", swagger.getInterfaceList().get(0).getName());
        WsdlProject openApi = createInDialog("From a Definition", "Swagger/OpenAPI Definition (REST)",
                "Project Name Swagger", "Books", "Initial Swagger", SwaggerImportTest.resource("petstore-openapi3.yaml").getPath());
        assertEquals("/books GET:listBooks:1 PUT:replaceBooks:1, /authors GET:Authors:1",
                SwaggerImportTest.paths((AbstractRestService) openApi.getInterfaceList().get(0)));

        ApplicationEnvironment.getSettings().setBoolean(UISettings.DONT_SHOW_TEST_CASE_CREATION_OPTION, true);
        ApplicationEnvironment.getSettings().setBoolean(UISettings.CREATE_TESTCASE_ON_REST_PROJECT_CREATION, true);
        WsdlProject uri = createInDialog("From a URL", null, "uri", "http://127.0.0.1:8089/shop/books?author=Tolstoy&limit=5");
        assertEquals("127.0.0.1 TestCase", uri.getTestSuiteAt(0).getTestCaseAt(0).getName());
        AbstractRestService shop = (AbstractRestService) uri.getInterfaceList().get(0);
        RestMethod method = shop.getResourceList().get(0).getRestMethodList().get(0);
        assertEquals("/shop/books", shop.getResourceList().get(0).getPath());
        assertEquals("author=Tolstoy limit=5", method.getParams().getPropertyAt(0).getName() + "=" + method.getParams().getPropertyAt(0).getValue()
                + " " + method.getPropertyAt(1).getName() + "=" + method.getPropertyAt(1).getValue());
        assertEquals(RestParamsPropertyHolder.ParameterStyle.QUERY, method.getPropertyAt(0).getStyle());
        assertEquals("http://127.0.0.1:8089", method.getRequestList().get(0).getEndpoint());
    }

    @Test
    public void aDefinitionThatDoesNotParseGivesTheErrorAndNoProject() throws Exception {
        File broken = new File(folder, "broken.json");
        Files.writeString(broken.toPath(), "{ \"swagger\": ");
        int before = workspace.getProjectCount();
        assertNull(createInDialog("From a Definition", "Swagger/OpenAPI Definition (REST)", "Initial Swagger", broken.getPath()));
        assertEquals(before, workspace.getProjectCount());
        assertTrue(dialogs.messages.toString(), dialogs.messages.get(0).contains("broken.json"));
    }

    @Test
    public void aServiceAddedToAnOpenProject() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) workspace.createProject("Open");
        SwingUtilities.invokeAndWait(() -> {
            JDialog dialog = new AddServiceDialog(project);
            find(dialog, AbstractButton.class, "WADL definition (REST)").doClick();
            type(dialog, "Initial WADL", new File(SwaggerImportTest.class.getResource("/apis/petstore.wadl").getPath()).getPath());
            find(dialog, AbstractButton.class, "OK").doClick();
        });
        assertEquals("pets GET:listPets:1 POST:addPet:1, owners GET:GET:1", SwaggerImportTest.paths((AbstractRestService) project.getInterfaceList().get(0)));
    }

    @Test
    public void twoRequestsThroughTheRecordingProxyBecomeAServiceWithTwoResources() throws Exception {
        HttpServer api = LoopbackServer.start(null, null, exchange -> "ok");
        System.setProperty("soapui.browser.disabled", "true");
        List<DesktopPanel> shown = new ArrayList<>();
        ApplicationEnvironment.setDesktop(new NullDesktop() {
            @Override
            public DesktopPanel showDesktopPanel(DesktopPanel desktopPanel) {
                shown.add(desktopPanel);
                return desktopPanel;
            }
        });
        try {
            createInDialog("Discover an API", "Recording proxy");
            SwingUtilities.invokeAndWait(() -> { });
            JComponent panel = shown.get(0).getComponent();
            JFrame frame = new JFrame();
            SwingUtilities.invokeAndWait(() -> {
                frame.add(panel);
                frame.pack();
            });
            SwingUtilities.invokeAndWait(() -> find(panel, AbstractButton.class, "Record").doClick());
            Thread.sleep(700);
            String[] status = new String[1];
            JLabel label = find(panel, JLabel.class, "Proxy Status");
            SwingUtilities.invokeAndWait(() -> status[0] = label.getText());
            int port = Integer.parseInt(status[0].substring(status[0].lastIndexOf(':') + 1));
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port));
            for (String path : new String[]{"/shop/books?limit=2", "/shop/authors?page=3"}) {
                HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + api.getAddress().getPort() + path).openConnection(proxy);
                assertEquals(200, connection.getResponseCode());
            }
            // out of its window, the panel no longer reads the proxy's status
            SwingUtilities.invokeAndWait(frame::dispose);
            SwingUtilities.invokeAndWait(() -> find(panel, AbstractButton.class, "Done").doClick());
            Thread.sleep(700);
            SwingUtilities.invokeAndWait(() -> assertEquals(status[0], label.getText()));
            SwingUtilities.invokeAndWait(() -> find(panel, AbstractButton.class, "Generate").doClick());
        } finally {
            api.stop(0);
            ApplicationEnvironment.setDesktop(null);
        }
        WsdlProject discovery = (WsdlProject) workspace.getProjectByName("Discovery 1");
        AbstractRestService service = (AbstractRestService) discovery.getInterfaceList().get(0);
        assertEquals("127.0.0.1", service.getName());
        assertEquals("/shop/books GET:books:1, /shop/authors GET:authors:1", SwaggerImportTest.paths(service));
        // the second request, to a host that has its service already, keeps its query
        assertEquals("3", service.getResourceList().get(1).getRestMethodList().get(0).getParams().getProperty("page").getValue());
    }

    @Test
    public void theRecordingProxyPassesTheReplyHeadersOnAndTheFirstRequestKeepsItsBody() throws Exception {
        HttpServer api = LoopbackServer.start(null, null, exchange -> {
            exchange.getResponseHeaders().add("X-Total", "2");
            return "ok";
        });
        List<DiscoveredRequest> recorded = new ArrayList<>();
        RecordingProxy recording = new RecordingProxy(0, recorded::add);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + api.getAddress().getPort() + "/shop/books")
                    .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", recording.getPort())));
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            connection.getOutputStream().write("{\"title\":\"x\"}".getBytes());
            assertEquals("2", connection.getHeaderField("X-Total"));
        } finally {
            recording.stop();
            api.stop(0);
        }
        RestRequest request = new ProRestServiceBuilder().createRestServiceHeadless(new WsdlProjectPro(), recorded.get(0));
        assertEquals("{\"title\":\"x\"}", request.getRequestContent());
    }
}
