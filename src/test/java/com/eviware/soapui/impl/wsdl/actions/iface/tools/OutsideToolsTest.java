package com.eviware.soapui.impl.wsdl.actions.iface.tools;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.WsdlInterfaceFactory;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.actions.service.Wadl2JavaAction;
import com.eviware.soapui.impl.rest.support.WadlImporter;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.tcpmon.TcpMonAction;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.wsi.WSIAnalyzeAction;
import com.eviware.soapui.settings.ToolsSettings;
import com.eviware.soapui.support.UISupport;
import com.sun.net.httpserver.HttpServer;
import com.welvitro.ready.LoopbackServer;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.license.RecordingDialogs;

import java.awt.Dimension;
import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The outside tools of the APIs' context menus, run from the tool folders under stubs/tools on imported APIs.
 */
public class OutsideToolsTest {
    private static final String WSDL = new File("src/test/resources/apis/two-operations.wsdl").getAbsolutePath();
    private final Map<String, Object> answers = new HashMap<>();
    /**
     * A thread-safe list, because the test thread reads what the dialogs record.
     */
    private final List<String> shown = new CopyOnWriteArrayList<>();
    private final RecordingDialogs dialogs = new RecordingDialogs() {
        @Override
        public String prompt(String question, String title, String value) {
            // Keyed by the exact question text; any other question gets the value the action
            // offered.
            return (String) answers.getOrDefault(question, value);
        }

        @Override
        public Object prompt(String question, String title, Object[] values, Object initialValue) {
            return answers.getOrDefault(question, initialValue);
        }

        @Override
        public void showExtendedInfo(String title, String description, String content, Dimension size) {
            shown.add(content);
        }
    };
    private File folder;
    private WsdlProject project;

    @Before
    public void setUp() throws Exception {
        folder = Files.createTempDirectory("outside-tools").toFile();
        ApplicationEnvironment.setSoapUICore(new DefaultSoapUICore(new File(folder, "settings.properties")));
        UISupport.setDialogs(dialogs);
        // Each test gets its own temporary settings, workspace and project.
        project = new WorkspaceImpl(new File(folder, "workspace.xml").getPath(), null).createProject("Tools");
    }

    @Test
    public void wadl2JavaGeneratesTheClientOfTheServicesWadl() throws Exception {
        RestService service = (RestService) project.addNewInterface("Pets", "rest");
        new WadlImporter(service).initFromWadl(getClass().getResource("/apis/petstore.wadl").toURI().toString());
        // Relative to the working directory in which the tests run.
        answers.put("Folder of wadl2java (it holds bin/wadl2java)", "stubs/tools/wadl2java");
        answers.put("Folder of the generated code", new File(folder, "out").getPath());
        answers.put("Package of the generated code", "org.example.pets");
        Registries.getActionRegistry().getAction(Wadl2JavaAction.class).perform(service, null);

        assertTrue(shown.toString(), shown.get(0).contains("org/example/pets/"));
        assertTrue(new File(folder, "out/org/example/pets").list().length > 0);
        // The folder given at the prompt is remembered in the tools settings.
        assertEquals("stubs/tools/wadl2java", ApplicationEnvironment.getSettings().getString(ToolsSettings.WADL2JAVA_LOCATION, null));
    }

    @Test
    public void wsiAnalyzerReportsOnTheInterfacesWsdl() throws Exception {
        WsdlInterface iface = WsdlInterfaceFactory.importWsdl(project, WSDL, true)[0];
        // Set in settings beforehand, so the analyzer is not asked for.
        ApplicationEnvironment.getSettings().setString(ToolsSettings.WSI_LOCATION, "stubs/tools/wsi-analyzer");
        Registries.getActionRegistry().getAction(WSIAnalyzeAction.class).perform(iface, null);

        assertTrue(shown.toString(), shown.get(0).contains("R2718 passed: binding CalcSoapBinding has the operations of its portType [Add, Negate]"));
        assertTrue(shown.get(0).contains("Result: passed"));
    }

    @Test
    public void tcpMonForwardsTheLocalPortToTheEndpoint() throws Exception {
        WsdlInterface iface = WsdlInterfaceFactory.importWsdl(project, WSDL, true)[0];
        List<String> received = new CopyOnWriteArrayList<>();
        HttpServer server = LoopbackServer.start(received, LoopbackServer.PATH, null);
        int localPort;
        // Port 0 lets the system pick a free port. The socket is closed so that tcpmon can bind
        // it.
        try (ServerSocket socket = new ServerSocket(0)) {
            localPort = socket.getLocalPort();
        }
        iface.addEndpoint("http://127.0.0.1:" + server.getAddress().getPort() + "/calc");
        answers.put("Folder of tcpmon (it holds bin/tcpmon)", "stubs/tools/tcpmon");
        // The loopback endpoint added above is the second in the list.
        answers.put("Endpoint to forward to", iface.getEndpoints().get(1));
        answers.put("Local port to listen on", String.valueOf(localPort));
        // Children started before the action are noted, so that only processes the tool starts are
        // destroyed afterwards.
        Set<ProcessHandle> before = ProcessHandle.current().children().collect(Collectors.toSet());
        try {
            Registries.getActionRegistry().getAction(TcpMonAction.class).perform(iface, null);
            assertTrue(dialogs.messages.toString(), dialogs.messages.get(0).contains("listens on port " + localPort));
            // Retries for up to 30 seconds (60 × 500 ms) until tcpmon listens and forwards the
            // call.
            for (int i = 0; i < 60 && received.isEmpty(); i++) {
                try {
                    new URL("http://127.0.0.1:" + localPort + "/calc").openStream().close();
                } catch (Exception e) {
                    Thread.sleep(500);
                }
            }
            // Exactly one request reached the loopback server, on the forwarded path.
            assertEquals(List.of("/calc"), received);
        } finally {
            ProcessHandle.current().children().filter(process -> !before.contains(process)).forEach(ProcessHandle::destroy);
            server.stop(0);
        }
    }
}
