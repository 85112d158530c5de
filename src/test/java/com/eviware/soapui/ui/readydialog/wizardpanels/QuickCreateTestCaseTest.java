package com.eviware.soapui.ui.readydialog.wizardpanels;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.welvitro.ready.LoopbackServer;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.ImportDefinitionPanel;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The last step of the quick-create functional test wizard, from behind its licence check: from a
 * WSDL file and from a REST address it builds (through WsdlProjectBuilder) a project whose test
 * case runs against a local server.
 */
public class QuickCreateTestCaseTest {
    /**
     * Safe to write from the server's threads while the test thread reads it.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private WorkspaceImpl workspace;

    @Before
    public void setUp() throws Exception {
        File folder = Files.createTempDirectory("quick-create").toFile();
        ApplicationEnvironment.setSoapUICore(new DefaultSoapUICore(new File(folder, "settings.properties")));
        workspace = new WorkspaceImpl(new File(folder, "workspace.xml").getPath(), null);
        // Records the path of every request in paths and answers each one with the same SOAP-like
        // envelope.
        server = LoopbackServer.start(paths, LoopbackServer.PATH, exchange -> "<Envelope><Body><Result>1</Result></Body></Envelope>");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String address(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void aWsdlFileGivesATestCaseWithAStepForEachOperation() throws Exception {
        WsdlProject project = workspace.createProject("Test Project");
        Map<String, Object> context = new HashMap<>();
        context.put(ImportDefinitionPanel.DEFINITION, new File("src/test/resources/apis/two-operations.wsdl").getAbsolutePath());

        // Reads the WSDL named under DEFINITION and builds the interface, a test suite, a test
        // case and a step for each operation.
        WsdlInterface api = (WsdlInterface) new DefinitionTestCaseGeneratorPanel(null).createApi(context, project);

        assertEquals(2, api.getOperationList().size());
        WsdlTestCase testCase = project.getTestSuiteList().get(0).getTestCaseList().get(0);
        assertEquals(2, testCase.getTestStepList().size());
        // Every step is pointed at the local server, so that the run does not go to the address in
        // the WSDL.
        for (WsdlTestStep step : testCase.getTestStepList()) {
            ((HttpTestRequestStep) step).getHttpRequest().setEndpoint(address("/calc"));
        }
        assertEquals(TestRunner.Status.FINISHED, testCase.run(null, false).getStatus());
        // One request per step: two operations give two recorded paths.
        assertEquals(2, paths.size());
    }

    @Test
    public void aRestAddressGivesATestCaseThatSendsToIt() throws Exception {
        WsdlProject project = workspace.createProject("Test Project");
        Map<String, Object> context = new HashMap<>();
        context.put(URISetupPanel.URI, new URI(address("/pets")));

        // Builds the REST service for the URI and a test case with one request step that sends to
        // it.
        new RestTestCaseGeneratorPanel(null).createApi(context, project);

        WsdlTestCase testCase = project.getTestSuiteList().get(0).getTestCaseList().get(0);
        assertEquals(1, testCase.getTestStepList().size());
        assertEquals(TestRunner.Status.FINISHED, testCase.run(null, false).getStatus());
        // Only checks that "/pets" was requested, whatever else was recorded.
        assertTrue(paths.toString(), paths.contains("/pets"));
    }
}
