package com.welvitro.functional.actions.toolbar;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.desktop.NullDesktop;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;
import com.sun.net.httpserver.HttpServer;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The toolbar's run button starts the selected test case through its panel's run action, turns
 * into a stop button while the test case runs, and cancels the run when pressed again.
 */
public class AbstractToolBarRunActionTest {

    static class RunTestCaseAction extends AbstractToolBarRunAction<WsdlTestCase> {
        String label = "Run";

        RunTestCaseAction() {
            super("Run", "Runs the selected test case", WsdlTestCase.class);
        }

        protected void setStopLabel() {
            label = "Stop";
        }

        protected void setStartLabel() {
            label = "Run";
        }
    }

    static class TestCasePanel extends ModelItemHeaderDesktopPanel<WsdlTestCase> {
        WsdlTestCaseRunner runner;

        TestCasePanel(WsdlTestCase testCase) {
            super(testCase);
            testCase.addTestRunListener(new TestRunListener() {
                public void beforeRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
                    onTestModelItemStarted();
                }

                public void beforeStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep) {
                }

                public void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result) {
                }

                public void afterRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
                    onTestModelItemStopped();
                }
            });
        }

        protected Component buildToolbar() {
            return new JPanel();
        }

        protected Component buildViewContainer() {
            return new JPanel();
        }

        public Action getRunAction() {
            return new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    runner = getModelItem().run(new StringToObjectMap(), true);
                }
            };
        }

        public Action getCancelAction() {
            return new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    runner.cancel("stopped from the toolbar");
                }
            };
        }
    }

    @Test
    public void runsTheSelectedTestCaseAndStopsItWhenPressedAgain() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch requested = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requested.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            WsdlProjectPro project = new WsdlProjectPro();
            RestRequest request = project.addNewRestService("Stock").addNewResource("pens", "/pens").addNewMethod("get", "GET").addNewRequest("r");
            WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
            for (String name : new String[] {"first", "second"}) {
                RestTestRequestStep step = (RestTestRequestStep) testCase.addTestStep(RestRequestStepFactory.createConfig(request, name));
                step.getTestRequest().setEndpoint("http://127.0.0.1:" + server.getAddress().getPort());
            }
            TestCasePanel panel = new TestCasePanel(testCase);
            ApplicationEnvironment.setDesktop(new NullDesktop() {
                public DesktopPanel showDesktopPanel(ModelItem modelItem) {
                    return modelItem == testCase ? panel : null;
                }
            });

            RunTestCaseAction action = new RunTestCaseAction();
            EventBus.getEventBus().post(new ModelItemSelectionMessage(testCase, this));
            assertTrue(action.isEnabled());

            action.perform(testCase, null);
            requested.await();
            assertEquals("Stop", action.label);
            assertTrue(ApplicationEnvironment.getTestMonitor().hasRunningTestModelItem(testCase.getId()));

            action.perform(testCase, null);
            release.countDown();
            panel.runner.waitUntilFinished();
            assertEquals(TestRunner.Status.CANCELED, panel.runner.getStatus());
            assertEquals(1, panel.runner.getResults().size());
            assertEquals("Run", action.label);
            assertFalse(ApplicationEnvironment.getTestMonitor().hasRunningTestModelItem(testCase.getId()));
            EventBus.getEventBus().unregister(action);
        } finally {
            ApplicationEnvironment.setDesktop(null);
            server.stop(0);
        }
    }
}
