package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.assertions.AssertionTestStepAddDialog;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.ready.ReadyApiPanelBuilderRegistry;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.welvitro.ready.LoopbackServer;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.ReadyApiMain;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.ConsoleDialogs;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The assertion step's editor, opened through the program's panel builders, adds an assertion on a
 * source step in a new group, and one to the group of the selected assertion; the step passes on
 * the response and fails on a changed one, and its editor shows the statuses after each run.
 */
public class AssertionTestStepActionsTest {
    /**
     * The server lambda reads this field on every request, so assigning it changes the next
     * response without restarting the server.
     */
    private String body = "<stock><item>pens</item></stock>";
    private WsdlTestCase testCase;
    /**
     * Each test instance starts its own server, and stop() shuts it down after every test.
     */
    private final HttpServer server = LoopbackServer.start(null, null, exchange -> body);

    @After
    public void stop() {
        server.stop(0);
        // Restores plain console dialogs so that the prompt answers a test sets do not carry into
        // later tests.
        UISupport.setDialogs(new ConsoleDialogs());
    }

    @Test
    public void assertionsAddedToTheStepAndToItsGroupCheckTheSourceResponse() throws Exception {
        UISupport.setDialogs(new ConsoleDialogs() {
            @Override
            public String prompt(String question, String title, String value) {
                // The "Path" prompt gets the XPath, the "Script" prompt gets the script, and every
                // other prompt gets the text "pens".
                return question.equals("Path") ? "/stock/item" : question.equals("Script")
                        ? "assert context.testCase.getTestStepByName('get').testRequest.assertableContent.contains('pens')" : "pens";
            }
        });
        Container panel = openAssertionStep();
        // The assertion step is at index 1 because the request step "get" was added first.
        AssertionTestStep step = (AssertionTestStep) testCase.getTestStepAt(1);
        JList<?> list = find(panel, JList.class, 0);
        add(panel, "Add Assertion", "XPath Match");
        // Selecting the first entry makes the next action add its assertion to that entry's group.
        SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(0));
        add(panel, "Add Assertion To Group", "Script Assertion");
        // The step has not run yet, so the new assertion's status shows as UNKNOWN.
        assertEquals("get: Script Assertion - UNKNOWN", list.getModel().getElementAt(1));
        // Both assertions sit in one entry, the group on source "get", while the step counts each
        // assertion separately.
        assertEquals(1, step.getAssertionEntries().size());
        assertEquals("get", step.getAssertionEntries().get(0).getSource());
        assertEquals(2, step.getAssertionCount());

        assertEquals(TestRunner.Status.FINISHED, testCase.run(new StringToObjectMap(), false).getStatus());
        // Lets the event thread handle the status updates queued during the run before the list is
        // read.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("get: XPath Match - VALID", list.getModel().getElementAt(0));
        body = "<stock><item>inks</item></stock>";
        // Result 1 is the assertion step, and result 0 is the request.
        TestStepResult result = testCase.run(new StringToObjectMap(), false).getResults().get(1);
        assertEquals(TestStepResult.TestStepStatus.FAILED, result.getStatus());
        // The new body has no "pens", so both the XPath assertion and the script assertion report
        // a message.
        assertEquals(2, result.getMessages().length);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("get: XPath Match - FAILED", list.getModel().getElementAt(0));
    }

    @Test
    public void aJsonPathRegExMatchMatchesTheValueAtItsPath() throws Exception {
        UISupport.setDialogs(new ConsoleDialogs() {
            @Override
            public String prompt(String question, String title, String value) {
                // "690.*" matches the zip 69001 but not the 70001 set below.
                return question.equals("Path") ? "$.address.zip" : "690.*";
            }
        });
        body = "{\"address\":{\"zip\":\"69001\"}}";
        add(openAssertionStep(), "Add Assertion", "JsonPath RegEx Match");
        assertEquals(TestRunner.Status.FINISHED, testCase.run(new StringToObjectMap(), false).getStatus());
        body = "{\"address\":{\"zip\":\"70001\"}}";
        assertEquals(TestStepResult.TestStepStatus.FAILED, testCase.run(new StringToObjectMap(), false).getResults().get(1).getStatus());
    }

    /**
     * A case of a REST request step to the server and an assertion step "Check" on it, whose editor
     * is opened through the program's panel builders.
     */
    private Container openAssertionStep() throws Exception {
        WsdlProjectPro project = new WsdlProjectPro();
        testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
        RestTestRequestStep request = (RestTestRequestStep) testCase.addTestStep(RestRequestStepFactory.createConfig(
                project.addNewRestService("Stock").addNewResource("items", "/items").addNewMethod("get", "GET").addNewRequest("r"), "get"));
        // Points the request at the port the loopback server listens on.
        request.getTestRequest().setEndpoint("http://127.0.0.1:" + server.getAddress().getPort());
        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType(AssertionTestStep.STEP_TYPE);
        config.setName("Check");
        AssertionTestStep step = (AssertionTestStep) testCase.addTestStep(config);

        // Installs a core whose settings file is a new, empty temp file.
        ApplicationEnvironment.setSoapUICore(new DefaultSoapUICore(File.createTempFile("settings", ".properties")));
        // A one-element array lets the lambda on the event thread hand the editor back.
        DesktopPanel[] editor = new DesktopPanel[1];
        // The editor is built on the event thread, and invokeAndWait returns only once it exists.
        SwingUtilities.invokeAndWait(() -> editor[0] = ReadyApiMain.createInjector().getInstance(ReadyApiPanelBuilderRegistry.class)
                .getPanelBuilder(step).buildDesktopPanel(step));
        return editor[0].getComponent();
    }

    /**
     * Presses the editor's toolbar button of the text (its icon file is missing) and adds the
     * assertion in its dialog.
     */
    private void add(Container panel, String text, String type) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // There is no upper bound: if no button has the text, find returns null and getText
            // throws a NullPointerException.
            for (int i = 0; ; i++) {
                AbstractButton button = find(panel, AbstractButton.class, i);
                if (text.equals(button.getText())) {
                    button.doClick();
                    return;
                }
            }
        });
        AssertionTestStepAddDialog dialog = null;
        // The dialog is looked for after the click returns, so windows are polled every 50 ms for
        // up to 200 rounds, about 10 seconds. If none shows, shown is null and the next step
        // throws.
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
            // The second combo box found, depth first, is the one set to the assertion type.
            find(shown, JComboBox.class, 1).setSelectedItem(type);
            // The default button confirms the dialog.
            shown.getRootPane().getDefaultButton().doClick();
        });
    }

    private static <T> T find(Container container, Class<T> type, int index) {
        // The count is shared across the recursion, so index counts matches over the whole tree
        // rather than per container.
        int[] count = {0};
        return find(container, type, index, count);
    }

    private static <T> T find(Container container, Class<T> type, int index, int[] count) {
        for (Component component : container.getComponents()) {
            // Post-increment compares the current count and then advances it, so index 0 is the
            // first match in depth-first order, with parents before their children.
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
