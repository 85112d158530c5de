package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.support.ConsoleDialogs;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.x.dialogs.XDialogs;
import com.sun.net.httpserver.HttpServer;
import com.welvitro.ready.LoopbackServer;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Point-and-click assertions from the outline view of a step's response: each added assertion
 * passes on that response and fails once the response changes.
 */
public class PointAndClickAssertionsTest {
    private String body;
    /**
     * Read on every request; check() sets it before the first run.
     */
    private final HttpServer server = LoopbackServer.start(null, null, exchange -> body);

    @After
    public void stop() {
        server.stop(0);
        UISupport.setDialogs(new ConsoleDialogs());
    }

    @Test
    public void assertionsForTheSelectedJsonAndXmlNodesPassOnTheResponseAndFailOnAChangedOne() throws Exception {
        XDialogs dialogs = new ConsoleDialogs() {
            @Override
            public String prompt(String question, String title, String value) {
                // as the one-line field of the Swing prompt, which joins the lines of a script
                return question.startsWith("Specify regular expression") ? "p.n.*" : value.replace('\n', ' ');
            }
        };
        UISupport.setDialogs(dialogs);
        // nodes[0] labels the root and is not looked up; the other labels name children walked
        // down from it.
        check("{\"items\":[{\"name\":\"pens\"},{\"name\":\"inks\"}]}", "{\"items\":[]}",
                new String[]{"$", "items", "items[0]", "name = pens"}, "JsonPath Existence Match", "JsonPath Match", "JsonPath Count",
                "JsonPath RegEx Match");
        // The changed XML has no item elements, so all five assertions fail on it.
        check("<s:stock xmlns:s='urn:s'><item id='1'>pens</item><item>inks</item></s:stock>",
                "<s:stock xmlns:s='urn:s'><thing>pens</thing></s:stock>", new String[]{"s:stock", "item = pens"},
                "XPath Match", "XPath Match", "XPath Match", "XPath Match", "Script Assertion");
    }

    private void check(String response, String changed, String[] nodes, String... types) throws Exception {
        body = response;
        WsdlProjectPro project = new WsdlProjectPro();
        WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
        RestTestRequestStep step = (RestTestRequestStep) testCase.addTestStep(RestRequestStepFactory.createConfig(
                project.addNewRestService("Stock").addNewResource("items", "/items").addNewMethod("get", "GET").addNewRequest("r"), "get"));
        step.getTestRequest().setEndpoint("http://127.0.0.1:" + server.getAddress().getPort());
        // Runs the step once so the outline view below has a response to show.
        assertEquals(TestRunner.Status.FINISHED, testCase.run(new StringToObjectMap(), false).getStatus());

        XmlOutlineEditorView view = new XmlOutlineEditorView(step.getTestRequest());
        JTree tree = find(view, JTree.class);
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
        // Starts at 1 because the root needs no lookup. A label with no matching child leaves node
        // where it is, which the check below catches.
        for (int c = 1; c < nodes.length; c++) {
            for (int i = 0; i < node.getChildCount(); i++) {
                if (node.getChildAt(i).toString().equals(nodes[c])) {
                    node = (DefaultMutableTreeNode) node.getChildAt(i);
                    break;
                }
            }
        }
        assertEquals(nodes[nodes.length - 1], node.toString());
        tree.setSelectionPath(new TreePath(node.getPath()));
        // The popup's first entry is a submenu, and each of its items, invoked directly with a
        // null event, adds one assertion.
        JMenu menu = (JMenu) tree.getComponentPopupMenu().getComponent(0);
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            item.getAction().actionPerformed(null);
        }
        StringBuilder added = new StringBuilder();
        for (TestAssertion assertion : step.getTestRequest().getAssertionList()) {
            added.append(((WsdlMessageAssertion) assertion).getConfig().getType()).append(";");
        }
        // Lists the assertion types in the order the menu items ran, each followed by ";".
        assertEquals(String.join(";", types) + ";", added.toString());

        assertEquals(TestRunner.Status.FINISHED, testCase.run(new StringToObjectMap(), false).getStatus());
        body = changed;
        // Result 0 is the request step. After the change each assertion adds one message, and the
        // messages are joined as the failure text if the count differs.
        String[] messages = testCase.run(new StringToObjectMap(), false).getResults().get(0).getMessages();
        assertEquals(String.join("\n", messages), types.length, messages.length);
    }

    /**
     * Returns the first match depth first, with parents before their children, or null if there is
     * none.
     */
    private static <T> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            T found = component instanceof Container ? find((Container) component, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
