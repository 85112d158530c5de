package com.welvitro.functional.actions.toolbar;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.panels.testcase.ProWsdlTestCaseDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.testcase.TestCaseAndSuiteTabsTest;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.support.UISupport;
import com.sun.net.httpserver.HttpServer;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.module.ReadyApiDisplayDispatcher;
import com.welvitro.ready.functional.FunctionalModule;
import com.welvitro.ready.ui.ReadyApiMainTest;
import com.welvitro.ready.ui.ReadyApiUi;
import com.welvitro.ready.ui.VirtEditorInspectorsTest;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The run button of the Functional module's toolbar in the desktop program: it runs the test case
 * selected in the module's navigator through the case's tab, is the stop button while the case
 * runs, and cancels the run when pressed then.
 */
public class AbstractToolBarRunActionTest {

    @Test
    public void runsTheSelectedTestCaseAndStopsItWhenPressedAgain() throws Exception {
        ReadyApiMainTest.start();
        // One-element arrays, so that the server handler reads whichever latch is current when the
        // second run replaces them.
        CountDownLatch[] release = {new CountDownLatch(1)};
        CountDownLatch[] requested = {new CountDownLatch(1)};
        // Port 0 takes any free loopback port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Signals that a request came in, then holds the reply until released. This keeps the case
        // running while the button is checked.
        server.createContext("/", exchange -> {
            requested[0].countDown();
            try {
                release[0].await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // A -1 length sends 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            WsdlProject project = ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Runs");
            RestRequest request = project.addNewRestService("Stock").addNewResource("pens", "/pens").addNewMethod("get", "GET").addNewRequest("r");
            WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
            for (String name : new String[] {"first", "second"}) {
                RestTestRequestStep step = (RestTestRequestStep) testCase.addTestStep(RestRequestStepFactory.createConfig(request, name));
                step.getTestRequest().setEndpoint("http://127.0.0.1:" + server.getAddress().getPort());
            }
            JButton[] run = new JButton[1];
            SwingUtilities.invokeAndWait(() -> {
                // The module is activated and the test case selected before the button is looked
                // up, all on the event thread.
                ReadyApiMainTest.injector.getInstance(ReadyApiDisplayDispatcher.class).activateModuleWithId(FunctionalModule.ID);
                ApplicationEnvironment.getNavigator().selectModelItem(testCase);
                for (JButton button : VirtEditorInspectorsTest.find(ReadyApiMainTest.injector.getInstance(ReadyApiUi.class).getMainWindow(), JButton.class)) {
                    if ("ToolBarRunAction".equals(button.getName())) {
                        run[0] = button;
                    }
                }
            });
            assertEquals("Run", run[0].getText());
            assertTrue(run[0].isEnabled());

            SwingUtilities.invokeAndWait(run[0]::doClick);
            // Waits, with no time limit, until the first step's request reaches the server.
            requested[0].await();
            assertEquals("Stop", run[0].getText());
            // The tab panel of the running case, whose transaction log is read below.
            ProWsdlTestCaseDesktopPanel panel = (ProWsdlTestCaseDesktopPanel) UISupport.showDesktopPanel(testCase);
            release[0].countDown();
            String log = TestCaseAndSuiteTabsTest.waitForText(() -> panel.getTransactionLog().getText(), "Test case ");
            assertTrue(log, log.startsWith("Running test case [Case]\nfirst - OK"));
            assertTrue(log, log.contains("second - OK") && log.contains("Test case FINISHED"));

            // Fresh latches for the second run; the handler picks them up through the arrays.
            release[0] = new CountDownLatch(1);
            requested[0] = new CountDownLatch(1);
            SwingUtilities.invokeAndWait(run[0]::doClick);
            requested[0].await();
            // The click comes while the first request is held, so it stops the run. The first step
            // still ends OK, and "second" never starts.
            SwingUtilities.invokeAndWait(run[0]::doClick);
            release[0].countDown();
            log = TestCaseAndSuiteTabsTest.waitForText(() -> panel.getTransactionLog().getText(), "Test case ");
            assertTrue(log, log.contains("first - OK") && !log.contains("second") && log.contains("Test case CANCELED"));
            // Waits until the button reads "Run" again after the cancel.
            assertEquals("Run", TestCaseAndSuiteTabsTest.waitForText(run[0]::getText, "Run"));
        } finally {
            // Stopped in finally, so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }
}
