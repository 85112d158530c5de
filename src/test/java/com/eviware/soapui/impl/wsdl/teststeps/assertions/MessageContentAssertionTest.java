package com.eviware.soapui.impl.wsdl.teststeps.assertions;

import com.eviware.soapui.assertion.messagecontent.Operator;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.actions.AddSmartAssertionAction;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.MessageContentTree;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.x.dialogs.XDialogs;
import com.sun.net.httpserver.HttpServer;
import com.welvitro.ready.LoopbackServer;
import com.welvitro.ready.license.RecordingDialogs;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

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
    /**
     * Not final. The server's handler reads it on every request, so failureOnChange can change
     * later responses without restarting the server.
     */
    private String body = "<stock><item id='1'>pens</item><count>2</count></stock>";
    private final HttpServer server = LoopbackServer.start(null, null, exchange -> body);

    @After
    public void stop() {
        server.stop(0);
    }

    private RestTestRequestStep step;
    private WsdlTestCase testCase;

    /**
     * Runs a step of a new project, clicks its smart assertion button and gives the tree of the
     * assertion's dialog, which is shown.
     */
    private MessageContentTree smartAssertionTree() throws Exception {
        WsdlProjectPro project = new WsdlProjectPro();
        testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
        step = (RestTestRequestStep) testCase.addTestStep(RestRequestStepFactory.createConfig(
                project.addNewRestService("Stock").addNewResource("items", "/items").addNewMethod("get", "GET").addNewRequest("r"), "get"));
        step.getTestRequest().setEndpoint("http://127.0.0.1:" + server.getAddress().getPort());
        JButton smartAssertion = AddSmartAssertionAction.createButton(step.getTestRequest());
        // The button stays disabled until the step has a response, so the run has to come before
        // the click.
        assertFalse(smartAssertion.isEnabled());
        testCase.run(new StringToObjectMap(), false);
        assertTrue(smartAssertion.isEnabled());

        // invokeLater, so this thread stays free to look for the dialog while the click is
        // handled.
        SwingUtilities.invokeLater(smartAssertion::doClick);
        JDialog dialog = null;
        // Polls every 50 ms, up to 200 times (about 10 seconds). If no dialog shows, dialog stays
        // null and the line below throws NullPointerException.
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(50);
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    dialog = (JDialog) window;
                }
            }
        }
        // The tree is the view of the scroll pane that is the dialog's first component.
        return (MessageContentTree) ((JScrollPane) dialog.getContentPane().getComponent(0)).getViewport().getView();
    }

    /**
     * Takes the checks of the dialog: the assertion passes on the same response.
     */
    private MessageContentAssertion accept(MessageContentTree tree) throws Exception {
        JDialog shown = (JDialog) SwingUtilities.getWindowAncestor(tree);
        SwingUtilities.invokeAndWait(() -> shown.getRootPane().getDefaultButton().doClick());
        // An empty task queued after the click runs only after the events the click queued. The
        // assertion is therefore in place before it is read.
        SwingUtilities.invokeAndWait(() -> { });
        MessageContentAssertion assertion = (MessageContentAssertion) step.getTestRequest().getAssertionList().get(0);
        assertTrue(assertion.isAiMode());
        // The new assertion must pass on the unchanged response.
        assertEquals(TestRunner.Status.FINISHED, testCase.run(new StringToObjectMap(), false).getStatus());
        return assertion;
    }

    /**
     * Changes the response, runs again and returns the first step's only message.
     */
    private String failureOnChange(String changedBody) {
        body = changedBody;
        String[] messages = testCase.run(new StringToObjectMap(), false).getResults().get(0).getMessages();
        assertEquals(1, messages.length);
        return messages[0];
    }

    @Test
    public void smartAssertionTakesTheLeavesOfTheResponseAndFailsOnAChangedOne() throws Exception {
        MessageContentTree tree = smartAssertionTree();
        SwingUtilities.invokeAndWait(() -> {
            // Three rows. Row 1 is the id attribute and is left unchecked. Row 2 is count with
            // value 2 and is checked. That leaves 2 elements taken.
            assertEquals(3, tree.getRowCount());
            assertEquals("@id", tree.getValueAt(1, 0).toString().split(" ")[0]);
            assertEquals(false, tree.getValueAt(1, 3));
            assertEquals("2", tree.getValueAt(2, 2));
            assertEquals(true, tree.getValueAt(2, 3));
        });
        assertEquals(2, accept(tree).getMessageContent().getElements().size());
        String failure = failureOnChange("<stock><item id='1'>pens</item><count>3</count></stock>");
        // The message gives the path, the actual value, the operator and the expected value:
        // [/stock/count] 3 = 2.
        assertTrue(failure, failure.contains("[/stock/count] 3 = 2"));
    }

    @Test
    public void smartAssertionOnAJsonResponseTakesItsLeavesByJsonPath() throws Exception {
        body = "{\"item\": {\"name\": \"pens\"}, \"counts\": [2, 5]}";
        MessageContentTree tree = smartAssertionTree();
        SwingUtilities.invokeAndWait(() -> {
            // The containers item and counts show as rows too, but only the three leaves become
            // elements.
            assertEquals("item, name = pens, counts, counts[0] = 2, counts[1] = 5", IntStream.range(0, tree.getRowCount())
                    .mapToObj(row -> tree.getValueAt(row, 0).toString()).collect(Collectors.joining(", ")));
            assertEquals("5", tree.getValueAt(4, 2));
            assertEquals(true, tree.getValueAt(4, 3));
        });
        assertEquals(3, accept(tree).getMessageContent().getElements().size());
        String failure = failureOnChange("{\"item\": {\"name\": \"pens\"}, \"counts\": [2, 6]}");
        assertTrue(failure, failure.contains("[$.counts[1]] 6 = 5"));

        // a response that is neither XML nor JSON gets no smart assertion, and the user is told why
        body = "plain text";
        // Makes the plain text the step's last response.
        testCase.run(new StringToObjectMap(), false);
        // The recorder is swapped in and the previous dialogs are put back in finally, so later
        // tests keep them.
        XDialogs dialogs = UISupport.getDialogs();
        RecordingDialogs recording = new RecordingDialogs();
        UISupport.setDialogs(recording);
        try {
            new AddSmartAssertionAction(step.getTestRequest()).actionPerformed(null);
        } finally {
            UISupport.setDialogs(dialogs);
        }
        // Still only the assertion added earlier.
        assertEquals(1, step.getTestRequest().getAssertionList().size());
        assertTrue(recording.messages.toString(), recording.messages.get(0).contains("neither XML nor JSON"));
    }

    @Test
    public void operatorsCompareNumbersAsNumbersAndMissingNodesPassOnlyNotExists() {
        // Compared as numbers, 10 > 9. Compared as strings, "10" would sort before "9".
        assertTrue(Operator.GREATER_THAN.passes("10", "9"));
        assertTrue(Operator.LESS_OR_EQUALS_THAN.passes("b", "b"));
        // A missing node (null) fails every operator except NOT_EXISTS, NOT_EQUALS included.
        assertFalse(Operator.NOT_EQUALS.passes(null, "x"));
        assertFalse(Operator.EXISTS.passes(null, null));
        assertTrue(Operator.NOT_EXISTS.passes(null, "x"));
        assertTrue(Operator.REG_EX.passes("pens", "p.*s"));
        assertFalse(Operator.NOT_CONTAINS.passes("pens", "en"));
        assertEquals(Operator.GREATER_OR_EQUALS_THAN, Operator.newInstance(">="));
    }
}
