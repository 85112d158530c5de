package com.welvitro.servicev.server;

import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.config.SoapuiProjectDocumentConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.WsdlInterfaceFactory;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.impl.wsdl.panels.teststeps.VirtRunnerTestStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.teststeps.VirtRunnerTestStep;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.dialogs.XDialogs;
import com.google.inject.Injector;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.ready.license.RecordingDialogs;
import com.welvitro.servicev.GenerateMockServiceAction;
import com.welvitro.servicev.ServiceVTestSupport;
import com.welvitro.servicev.action.virt.DeployVirtsToolbarAction;
import com.welvitro.servicev.controller.virt.RemoteServerController;
import com.welvitro.servicev.controller.virt.RemoteVirtController;
import com.welvitro.servicev.core.ProjectContentToDeploymentIdOperation;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.core.model.DeployResponse;
import com.welvitro.servicev.core.model.DeploymentSummary;
import com.welvitro.servicev.core.virt.VirtServerItem;
import com.welvitro.servicev.event.VirtItemsSelectedMessage;
import com.welvitro.servicev.server.proxy.JerseyHttpClient;
import com.welvitro.servicev.server.proxy.SvpServerClient;
import com.welvitro.servicev.server.proxy.SvpServerProxy;
import com.welvitro.servicev.server.proxy.response.DeploymentListResponse;
import com.welvitro.servicev.server.proxy.response.SvpProxyResponse;
import com.welvitro.servicev.view.virt.model.VirtItemWrapper;
import com.welvitro.virtserver.VirtServerReplacement;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.ConnectException;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Deploy to the virt server replacement, and what the client does with it afterwards.
 */
public class VirtServerReplacementTest {
    private static Injector injector;
    private static VirtServerReplacement server;
    private static String url;

    @BeforeClass
    public static void startServer() throws Exception {
        injector = ServiceVTestSupport.injector(false, false);
        // The server accepts only the user "ann" with password "secret"; the settings below give
        // the client exactly these for this URL.
        server = new VirtServerReplacement(injector, "ann", "secret", 10);
        url = server.start(0);
        // Credentials are looked up under a key made of the prefix plus the server URL, so each
        // URL string has its own pair. wrongPasswordIsUnauthorized relies on this to try a wrong
        // password without disturbing the other tests.
        ApplicationEnvironment.getSettings().setString(SvpServerClient.VIRT_SERVER_USERNAME_SETTINGS_PREFIX + url, "ann");
        ApplicationEnvironment.getSettings().setString(SvpServerClient.VIRT_SERVER_PASSWORD_SETTINGS_PREFIX + url, "secret");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    private static int status(int port, String path) throws Exception {
        return ((HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection()).getResponseCode();
    }

    @Test
    public void deployedVirtsAreListedStartedStoppedDownloadedAndDeleted() throws Exception {
        WsdlProject project = new WsdlProjectPro();
        RestMockService rest = project.addNewRestMockService("rest");
        rest.setPort(injector.getInstance(MachineResourceService.class).findFreePortStartingFrom(19300));
        rest.setPath("/api");
        rest.addNewMockAction("/users", HttpMethod.GET).addNewMockResponse("users").setResponseContent("[\"ann\"]");
        WsdlMockService soap = project.addNewMockService("soap");
        SoapUIVirtFactory virtFactory = injector.getInstance(SoapUIVirtFactory.class);
        ReadyApiEventBus eventBus = injector.getInstance(ReadyApiEventBus.class);
        injector.getInstance(VirtDeployHandler.class);
        XDialogs dialogs = UISupport.getDialogs();
        // The deploy action asks for the target server through a prompt, and this answers with our
        // server. UISupport dialogs are global, so the finally block must restore them or later
        // tests would keep the recording ones.
        RecordingDialogs recording = new RecordingDialogs() {
            @Override
            public String prompt(String question, String title, String value) {
                return url;
            }
        };
        UISupport.setDialogs(recording);
        try {
            DeployVirtsToolbarAction deploy = new DeployVirtsToolbarAction(null, eventBus);
            eventBus.post(new VirtItemsSelectedMessage(Arrays.asList(
                    new VirtItemWrapper(virtFactory.getLocalVirtItem(rest), null),
                    new VirtItemWrapper(virtFactory.getLocalVirtItem(soap), null))));
            // An assertion failing inside invokeAndWait comes back as an
            // InvocationTargetException, so the test still fails.
            SwingUtilities.invokeAndWait(() -> assertTrue(deploy.isEnabled()));
            deploy.perform(null, null);
            // The deploy finishes after perform returns, so the test waits up to 100 × 100 ms = 10
            // s for its message.
            for (int i = 0; i < 100 && recording.messages.isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertEquals(Arrays.asList("Deployed rest, soap to " + url), recording.messages);
        } finally {
            UISupport.setDialogs(dialogs);
        }

        try (SvpServerProxy proxy = new SvpServerProxy(url)) {
            List<DeploymentSummary> deployments = proxy.getDeployments().getDeploymentSummaryList();
            // The list keeps deployment order: rest, then soap. Index 0 is therefore the rest virt
            // here, and soap after the delete below.
            assertEquals(2, deployments.size());
            DeploymentSummary deployed = deployments.get(0);
            assertEquals("rest", deployed.getVirtItem().getTitle());
            String id = deployed.getDeploymentID();

            assertTrue(proxy.startVirt(id).isSuccess());
            assertEquals(200, status(rest.getPort(), "/api/users"));
            assertTrue(proxy.getDeployments().getDeploymentSummaryList().get(0).getVirtItem().isRunning());
            assertTrue(proxy.stopVirt(id).isStopped());
            // Once the virt is stopped nothing listens on its port, so connecting must throw
            // ConnectException; any answer reaches fail.
            try {
                status(rest.getPort(), "/api/users");
                fail("the stopped virt still answers");
            } catch (ConnectException expected) {
            }

            // Only the unique name is kept; the file is deleted so the workspace starts without a
            // file at that path.
            File workspaceFile = Files.createTempFile("workspace", ".xml").toFile();
            workspaceFile.delete();
            ApplicationEnvironment.setWorkspace(new WorkspaceImpl(workspaceFile.getPath(), null));
            // Runnable::run makes the download run on this thread, so the project is in the
            // workspace before the next line reads it.
            new RemoteVirtController(new RemoteServerController(null, new VirtServerItem("server", url)), id, Runnable::run).download();
            WsdlProject downloaded = (WsdlProject) ApplicationEnvironment.getWorkspace().getProjectList().get(0);
            assertEquals("rest", downloaded.getRestMockServiceList().get(0).getName());
            // Only the chosen deployment comes down; the soap virt deployed with it is not in this
            // project.
            assertEquals(0, downloaded.getMockServiceCount());

            assertTrue(proxy.deleteVirt(id).isSuccess());
            assertEquals("soap", proxy.getDeployments().getDeploymentSummaryList().get(0).getVirtItem().getTitle());
            assertEquals(1, proxy.getDeployments().getDeploymentSummaryList().size());
        }
    }

    /**
     * The path is relative to the working directory, so these tests must run from the module root.
     */
    private static final String WSDL = new File("src/test/resources/apis/two-operations.wsdl").getAbsolutePath();

    /**
     * Posts a SOAP 1.1 envelope whose body is an empty element of the named operation; a 200 means
     * the virt answered it.
     */
    private static int soap(int port, String operation) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml");
        connection.getOutputStream().write(("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><c:" + operation
                + " xmlns:c=\"http://example.org/calc\"/></s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8));
        return connection.getResponseCode();
    }

    @Test
    public void deployedSoapVirtKeepsOnlyItsApiAndAnswers() throws Exception {
        WsdlProjectPro project = new WsdlProjectPro();
        WsdlInterface calc = WsdlInterfaceFactory.importWsdl(project, WSDL, false)[0];
        project.addNewRestService("other");
        WsdlMockService virt = (WsdlMockService) new GenerateMockServiceAction().generateMockService(calc, true, null);
        int port = injector.getInstance(MachineResourceService.class).findFreePortStartingFrom(19350);
        virt.setPort(port);
        // The host is set so the virt's URL is on the loopback, as the assertion checks, and
        // matches where soap() sends.
        virt.getConfig().setHost("127.0.0.1");
        assertEquals("http://127.0.0.1:" + port + "/", injector.getInstance(SoapUIVirtFactory.class).getLocalVirtItem(virt).getUrl());
        try (SvpServerProxy proxy = new SvpServerProxy(url)) {
            String id = proxy.deployVirt(virt, virt.getId()).getResult().getDeploymentID();
            ProjectConfig deployed = SoapuiProjectDocumentConfig.Factory.parse(proxy.downloadVirt(id).getVirtDownloadData().getStream()).getSoapuiProject();
            // The deployed project keeps only the WSDL interface the virt serves; the REST service
            // "other" is left out.
            assertEquals(1, deployed.getInterfaceList().size());
            assertEquals(calc.getName(), deployed.getInterfaceList().get(0).getName());
            assertTrue(proxy.startVirt(id).isSuccess());
            assertEquals(200, soap(port, "Negate"));
            proxy.deleteVirt(id);
        }
    }

    @Test
    public void encryptedProjectOpensWithItsPasswordAndItsVirtDeploys() throws Exception {
        String workspacePath = new File(Files.createTempDirectory("encrypted").toFile(), "workspace.xml").getPath();
        WsdlProject project = new WorkspaceImpl(workspacePath, null).createProject("Secret");
        WsdlInterface calc = WsdlInterfaceFactory.importWsdl(project, WSDL, false)[0];
        project.addNewTestSuite("suite").addNewTestCase("case");
        int port = injector.getInstance(MachineResourceService.class).findFreePortStartingFrom(19360);
        ((WsdlMockService) new GenerateMockServiceAction().generateMockService(calc, true, null)).setPort(port);
        project.setShadowPassword("open sesame");
        project.setEncryptionMode(WsdlProject.EncryptionMode.ENCRYPTED);
        project.save();
        String saved = new String(Files.readAllBytes(Paths.get(project.getPath())), StandardCharsets.UTF_8);
        // The name must stay readable so a workspace can list the project while it is closed, but
        // interfaces and virts must not appear in clear.
        assertTrue(saved, saved.contains("Secret") && !saved.contains("<con:interface") && !saved.contains("<con:mockService"));

        XDialogs dialogs = UISupport.getDialogs();
        // A one-element array lets the anonymous dialog read a password that the test changes
        // later.
        String[] password = {"wrong"};
        RecordingDialogs recording = new RecordingDialogs() {
            @Override
            public String prompt(String question, String title, String value) {
                return password[0];
            }
        };
        UISupport.setDialogs(recording);
        try {
            WorkspaceImpl workspace = new WorkspaceImpl(workspacePath, null);
            WsdlProject closed = (WsdlProject) workspace.getProjectList().get(0);
            assertEquals("Secret", closed.getName());
            assertFalse(closed.isOpen());
            assertEquals(WsdlProject.ProjectEncryptionStatus.WRONG_PASSWORD, closed.getEncryptionStatus());
            assertEquals(Arrays.asList("Wrong password for project [Secret]; it stays closed"), recording.messages);

            password[0] = "open sesame";
            WsdlProjectPro opened = (WsdlProjectPro) workspace.reloadProject(closed);
            assertTrue(opened.isOpen() && opened.isPropertiesSuccessfullyDecrypted());
            assertEquals(1, opened.getInterfaceList().size());
            assertEquals("case", opened.getTestSuiteByName("suite").getTestCaseAt(0).getName());
            try (SvpServerProxy proxy = new SvpServerProxy(url)) {
                WsdlMockService virt = opened.getMockServiceList().get(0);
                // Deploying the content through this operation must be refused as encrypted, while
                // the proxy's own deploy below succeeds.
                DeployResponse<DeploymentSummary> refused = new ProjectContentToDeploymentIdOperation<DeploymentSummary>() {
                    @Override
                    public DeploymentSummary apply(byte[] content) throws Exception {
                        return new SvpServerClient(url, new JerseyHttpClient()).deployVirt(content, virt.getId());
                    }
                }.call(virt, "open sesame");
                assertTrue(refused.getError().getMessage(), refused.getError().getMessage().contains("is encrypted; deploy it with its password"));
                String id = proxy.deployVirt(virt, virt.getId()).getResult().getDeploymentID();
                assertTrue(proxy.startVirt(id).isSuccess());
                assertEquals(200, soap(port, "Add"));
                proxy.deleteVirt(id);
            }

            opened.setShadowPassword("");
            opened.save();
            assertTrue(new String(Files.readAllBytes(Paths.get(opened.getPath())), StandardCharsets.UTF_8).contains("<con:interface"));
        } finally {
            UISupport.setDialogs(dialogs);
        }
    }

    @Test
    public void virtRunnerStepEditorShowsTheVirtsOfTheServer() throws Exception {
        WsdlProjectPro project = new WsdlProjectPro();
        RestMockService rest = project.addNewRestMockService("listed");
        String id;
        try (SvpServerProxy proxy = new SvpServerProxy(url)) {
            id = proxy.deployVirt(rest, rest.getId()).getResult().getDeploymentID();
        }
        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType(VirtRunnerTestStep.STEP_TYPE);
        config.setName("virt");
        VirtRunnerTestStep step = (VirtRunnerTestStep) project.addNewTestSuite("s").addNewTestCase("c").addTestStep(config);
        step.setUrl(url);
        // The array carries the combo box out of the lambda run on the event thread.
        JComboBox<?>[] titles = new JComboBox<?>[1];
        SwingUtilities.invokeAndWait(() -> titles[0] = (JComboBox<?>) find(new VirtRunnerTestStepDesktopPanel(step), "Virt name (title)"));
        List<Object> shown = new ArrayList<>();
        // The combo box fills after the panel is built, so its items are read on the event thread
        // every 100 ms for up to 5 s.
        for (int i = 0; i < 50 && !shown.contains("listed"); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                shown.clear();
                for (int j = 0; j < titles[0].getItemCount(); j++) {
                    shown.add(titles[0].getItemAt(j));
                }
            });
        }
        assertTrue(shown.toString(), shown.contains("listed"));
        try (SvpServerProxy proxy = new SvpServerProxy(url)) {
            proxy.deleteVirt(id);
        }
    }

    /**
     * Depth-first search by component name; gives the first match, or null when no component has
     * that name.
     */
    private static Component find(Container container, String name) {
        for (Component component : container.getComponents()) {
            if (name.equals(component.getName())) {
                return component;
            }
            if (component instanceof Container && find((Container) component, name) != null) {
                return find((Container) component, name);
            }
        }
        return null;
    }

    @Test
    public void wrongPasswordIsUnauthorized() throws Exception {
        String other = url.replace("127.0.0.1", "localhost");
        ApplicationEnvironment.getSettings().setString(SvpServerClient.VIRT_SERVER_USERNAME_SETTINGS_PREFIX + other, "ann");
        ApplicationEnvironment.getSettings().setString(SvpServerClient.VIRT_SERVER_PASSWORD_SETTINGS_PREFIX + other, "wrong");
        try (SvpServerProxy proxy = new SvpServerProxy(other)) {
            DeploymentListResponse response = proxy.getDeployments();
            assertEquals(SvpProxyResponse.Response.UNAUTHORIZED, response.getResponse());
        }
    }

    @Test
    public void discoveryPingFindsTheServer() throws Exception {
        VirtServerDiscoverer discoverer = new VirtServerDiscoverer();
        DiscoveryBroadcaster broadcaster = new DiscoveryBroadcaster(Executors.newSingleThreadScheduledExecutor(), discoverer);
        try (DatagramSocket socket = new DatagramSocket()) {
            // The thread listens on the same socket that sends the ping, so the server's reply
            // reaches it.
            new DiscoveryThread("discovery", socket, discoverer).start();
            broadcaster.createPacketSender(socket, broadcaster.createOutPacket()).run();
            for (int i = 0; i < 50 && discoverer.getDiscoveredServers().isEmpty(); i++) {
                Thread.sleep(100);
            }
            // This gives a plain assertion failure rather than an IndexOutOfBoundsException when
            // nothing was found within the 5 s.
            assertNotNull(discoverer.getDiscoveredServers().isEmpty() ? null : discoverer.getDiscoveredServers().get(0));
            assertEquals(url, discoverer.getDiscoveredServers().get(0).getUrl());
        }
    }
}
