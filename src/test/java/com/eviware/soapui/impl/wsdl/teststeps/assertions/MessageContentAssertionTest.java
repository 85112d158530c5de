package com.eviware.soapui.impl.wsdl.teststeps.assertions;

import com.eviware.soapui.assertion.messagecontent.Operator;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.actions.AddSmartAssertionAction;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.MessageContentTree;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The smart assertion button, enabled once the step has a response, adds a message content
 * assertion in AI mode, which takes the leaves of that response (its tree lists them, included);
 * it passes on that response and names the leaf that changed.
 */
public class MessageContentAssertionTest {
    private String body = "<stock><item id='1'>pens</item><count>2</count></stock>";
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
    }

    @Test
    public void smartAssertionTakesTheLeavesOfTheResponseAndFailsOnAChangedOne() throws Exception {
        WsdlProjectPro project = new WsdlProjectPro();
        WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
        RestTestRequestStep step = (RestTestRequestStep) testCase.addTestStep(RestRequestStepFactory.createConfig(
                project.addNewRestService("Stock").addNewResource("items", "/items").addNewMethod("get", "GET").addNewRequest("r"), "get"));
        step.getTestRequest().setEndpoint("http://127.0.0.1:" + server.getAddress().getPort());
        JButton smartAssertion = AddSmartAssertionAction.createButton(step.getTestRequest());
        assertFalse(smartAssertion.isEnabled());
        testCase.run(new StringToObjectMap(), false);
        assertTrue(smartAssertion.isEnabled());

        SwingUtilities.invokeLater(smartAssertion::doClick);
        JDialog dialog = null;
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(50);
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    dialog = (JDialog) window;
                }
            }
        }
        MessageContentTree tree = (MessageContentTree) ((JScrollPane) dialog.getContentPane().getComponent(0)).getViewport().getView();
        assertEquals(3, tree.getRowCount());
        assertEquals("@id", tree.getValueAt(1, 0).toString().split(" ")[0]);
        assertEquals(false, tree.getValueAt(1, 3));
        assertEquals("2", tree.getValueAt(2, 2));
        assertEquals(true, tree.getValueAt(2, 3));
        JDialog shown = dialog;
        SwingUtilities.invokeAndWait(() -> shown.getRootPane().getDefaultButton().doClick());
        SwingUtilities.invokeAndWait(() -> { });
        MessageContentAssertion assertion = (MessageContentAssertion) step.getTestRequest().getAssertionList().get(0);
        assertTrue(assertion.isAiMode());
        assertEquals(2, assertion.getMessageContent().getElements().size());
        assertEquals(TestRunner.Status.FINISHED, testCase.run(new StringToObjectMap(), false).getStatus());

        body = "<stock><item id='1'>pens</item><count>3</count></stock>";
        String[] messages = testCase.run(new StringToObjectMap(), false).getResults().get(0).getMessages();
        assertEquals(1, messages.length);
        assertTrue(messages[0], messages[0].contains("[/stock/count] 3 = 2"));
    }

    @Test
    public void operatorsCompareNumbersAsNumbersAndMissingNodesPassOnlyNotExists() {
        assertTrue(Operator.GREATER_THAN.passes("10", "9"));
        assertTrue(Operator.LESS_OR_EQUALS_THAN.passes("b", "b"));
        assertFalse(Operator.NOT_EQUALS.passes(null, "x"));
        assertFalse(Operator.EXISTS.passes(null, null));
        assertTrue(Operator.NOT_EXISTS.passes(null, "x"));
        assertTrue(Operator.REG_EX.passes("pens", "p.*s"));
        assertFalse(Operator.NOT_CONTAINS.passes("pens", "en"));
        assertEquals(Operator.GREATER_OR_EQUALS_THAN, Operator.newInstance(">="));
    }
}
