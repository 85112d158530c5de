package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.assertions.AssertionTestStepAddDialog;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.ConsoleDialogs;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The assertion step's add dialog adds an assertion on a source step in a new group, and one to
 * that group; the step passes on the response and fails on a changed one.
 */
public class AssertionTestStepActionsTest {
    private String body = "<stock><item>pens</item></stock>";
    private final HttpServer server = startServer();

    private HttpServer startServer() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            server.start();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void stop() {
        server.stop(0);
        UISupport.setDialogs(new ConsoleDialogs());
    }

    @Test
    public void assertionsAddedToTheStepAndToItsGroupCheckTheSourceResponse() throws Exception {
        UISupport.setDialogs(new ConsoleDialogs() {
            @Override
            public String prompt(String question, String title, String value) {
                return question.equals("Path") ? "/stock/item" : question.equals("Script")
                        ? "assert context.testCase.getTestStepByName('get').testRequest.assertableContent.contains('pens')" : "pens";
            }
        });
        WsdlProjectPro project = new WsdlProjectPro();
        WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
        RestTestRequestStep request = (RestTestRequestStep) testCase.addTestStep(RestRequestStepFactory.createConfig(
                project.addNewRestService("Stock").addNewResource("items", "/items").addNewMethod("get", "GET").addNewRequest("r"), "get"));
        request.getTestRequest().setEndpoint("http://127.0.0.1:" + server.getAddress().getPort());
        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType(AssertionTestStep.STEP_TYPE);
        config.setName("Check");
        AssertionTestStep step = (AssertionTestStep) testCase.addTestStep(config);

        add(new AddAssertionEntryAction(step), "XPath Match");
        add(new AddToGroupAssertionAction(step, step.getAssertionEntries().get(0)), "Script Assertion");
        assertEquals(1, step.getAssertionEntries().size());
        assertEquals("get", step.getAssertionEntries().get(0).getSource());
        assertEquals(2, step.getAssertionCount());

        assertEquals(TestRunner.Status.FINISHED, testCase.run(new StringToObjectMap(), false).getStatus());
        body = "<stock><item>inks</item></stock>";
        TestStepResult result = testCase.run(new StringToObjectMap(), false).getResults().get(1);
        assertEquals(TestStepResult.TestStepStatus.FAILED, result.getStatus());
        assertEquals(2, result.getMessages().length);
    }

    private void add(javax.swing.Action action, String type) throws Exception {
        SwingUtilities.invokeAndWait(() -> action.actionPerformed(null));
        AssertionTestStepAddDialog dialog = null;
        for (int i = 0; i < 200 && dialog == null; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof AssertionTestStepAddDialog && window.isShowing()) {
                    dialog = (AssertionTestStepAddDialog) window;
                }
            }
            Thread.sleep(50);
        }
        AssertionTestStepAddDialog shown = dialog;
        SwingUtilities.invokeAndWait(() -> {
            find(shown, JComboBox.class, 1).setSelectedItem(type);
            shown.getRootPane().getDefaultButton().doClick();
        });
    }

    private static <T> T find(Container container, Class<T> type, int index) {
        int[] count = {0};
        return find(container, type, index, count);
    }

    private static <T> T find(Container container, Class<T> type, int index, int[] count) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && count[0]++ == index) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container) component, type, index, count);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
