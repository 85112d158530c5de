package com.eviware.soapui.impl.wsdl.mock.dispatch;

import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.editor.views.xml.outline.support.NodePathSelectDialog;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.google.inject.Injector;
import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.servicev.ServiceVTestSupport;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.VirtRunner;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIRestVirt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A REST virt whose action dispatches by query match, run by the engine as the programs build it.
 */
public class QueryMatchDispatchTest {
    private SvpEngine engine;
    private VirtRunner runner;
    private RestMockService service;
    private RestMockAction action;

    @Before
    public void startVirt() throws Exception {
        // The port search starts at 19300 and takes the first free one, so an occupied port does
        // not stop the virt from starting.
        Injector injector = ServiceVTestSupport.injector(false, false);
        service = new WsdlProjectPro().addNewRestMockService("pets");
        service.setPort(injector.getInstance(MachineResourceService.class).findFreePortStartingFrom(19300));
        service.setPath("/api");
        action = service.addNewMockAction("/pets", HttpMethod.POST);
        // Each response's content is its own name, so the body that comes back names the response
        // that was dispatched.
        for (String response : new String[]{"none", "meow", "woof"}) {
            action.addNewMockResponse(response).setResponseContent(response);
        }
        // A request that matches no query gets this response, as the last assertion below expects.
        action.setDefaultResponse("none");
        action.setDispatchStyle("QUERY_MATCH");
        engine = injector.getInstance(SvpEngine.class);
        // The runner is kept so that stopVirt can stop this virt.
        runner = engine.start(new SoapUIRestVirt(service, ListenerRegistry.getInstance()));
    }

    @After
    public void stopVirt() throws Exception {
        engine.stop(runner);
    }

    private String post(String body, String contentType) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + service.getPort() + "/api/pets").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // Reading the response is what sends the request. For a non-2xx status HttpURLConnection
        // throws an IOException here.
        return IOUtils.toString(connection.getInputStream(), StandardCharsets.UTF_8);
    }

    @Test
    public void eachRequestIsAnsweredWithItsQuerysResponse() throws Exception {
        // setDispatchStyle("QUERY_MATCH") above is what gave the action this dispatcher.
        QueryMatchMockOperationDispatcher dispatcher = (QueryMatchMockOperationDispatcher) action.getDispatcher();
        assertTrue(dispatcher instanceof ProQueryMatchMockOperationDispatcher);
        QueryMatchMockOperationDispatcher.Query xml = dispatcher.addQuery("XML kind");
        xml.setQuery("/pet/kind");
        xml.setMatch("cat");
        xml.setResponse("meow");
        QueryMatchMockOperationDispatcher.Query json = dispatcher.addQuery("JSON kind");
        json.setQuery("$.kind");
        json.setMatch("dog");
        json.setResponse("woof");

        assertEquals("meow", post("<pet><kind>cat</kind></pet>", "text/xml"));
        assertEquals("woof", post("{\"kind\":\"dog\"}", "application/json"));
        // The JSON query wants "dog" and the XPath query does not match against this JSON body, so
        // the default response comes back.
        assertEquals("none", post("{\"kind\":\"cat\"}", "application/json"));
    }

    /**
     * This collects every descendant depth first, each before its children. The container itself
     * is not included.
     */
    private static List<Component> components(Container container) {
        List<Component> found = new ArrayList<>();
        for (Component component : container.getComponents()) {
            found.add(component);
            if (component instanceof Container) {
                found.addAll(components((Container) component));
            }
        }
        return found;
    }

    @Test
    public void pathPickerFillsTheQueryFromTheLastRequest() throws Exception {
        // This request is sent first so that the path picker has a last request to build its tree
        // from.
        post("{\"pet\":{\"kind\":\"dog\",\"age\":3}}", "application/json");
        ProQueryMatchMockOperationDispatcher dispatcher = (ProQueryMatchMockOperationDispatcher) action.getDispatcher();
        dispatcher.addQuery("Kind");
        List<JButton> jsonPathButton = new ArrayList<>();
        // The editor is built and searched on the event thread. The list is the only way out of
        // the lambda.
        SwingUtilities.invokeAndWait(() -> {
            JComponent editor = dispatcher.getEditorComponent();
            for (Component component : components(editor)) {
                // The only query is selected so that the editor shows its controls. Hidden buttons
                // are skipped below.
                if (component instanceof JList) {
                    ((JList<?>) component).setSelectedIndex(0);
                }
            }
            for (Component component : components(editor)) {
                if (component instanceof JButton && component.isVisible() && String.valueOf(((JButton) component).getToolTipText()).contains("JSONPath")) {
                    jsonPathButton.add((JButton) component);
                }
            }
        });
        // Exactly one visible JSONPath button is expected. Zero or two means the editor layout
        // changed.
        assertEquals(1, jsonPathButton.size());
        // The click is queued without waiting, so this thread stays free to poll for the dialog it
        // opens.
        SwingUtilities.invokeLater(() -> jsonPathButton.get(0).doClick());
        Window dialog = null;
        // This polls for at most 200 × 25 ms = 5 s. If no dialog shows, dialog stays null and
        // components(dialog) throws.
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(25);
            for (Window window : Window.getWindows()) {
                if (window instanceof NodePathSelectDialog && window.isShowing()) {
                    dialog = window;
                }
            }
        }
        List<Component> components = components(dialog);
        SwingUtilities.invokeAndWait(() -> {
            for (Component component : components) {
                if (component instanceof JTree) {
                    JTree tree = (JTree) component;
                    DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
                    // All nodes are walked. Each node named "kind" is selected, and the last one
                    // wins.
                    for (Object node : Collections.list(root.depthFirstEnumeration())) {
                        if ("kind".equals(node.toString())) {
                            tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) node).getPath()));
                        }
                    }
                }
            }
            for (Component component : components) {
                if (component instanceof JButton && "OK".equals(((JButton) component).getText())) {
                    ((JButton) component).doClick();
                }
            }
        });
        // This empty task flushes the events queued by OK, so the query is written before the
        // assertion.
        SwingUtilities.invokeAndWait(() -> {
        });
        // The tree path root → pet → kind of the posted body becomes this JSONPath.
        assertEquals("$.pet.kind", dispatcher.getQueries().get(0).getQuery());
    }
}
