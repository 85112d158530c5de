package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.config.EnvironmentEndpointConfig;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.actions.environment.EditServiceValuesAction;
import com.eviware.soapui.impl.wsdl.actions.environment.RemoveEnvironmentAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestRequestStepFactory;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.dialogs.XDialogs;
import com.sun.net.httpserver.HttpServer;
import com.welvitro.ready.LoopbackServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayDeque;
import java.util.Base64;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.JXTable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The environments panel of a project: add, clone, rename, sort, remove and activate environments,
 * and edit the endpoint and auth profile of a service, which a request step is then sent to, with
 * the proxy and WS-Security values of the service in the active environment, and an environment's
 * value of a project property, which the request step then expands.
 */
public class EnvironmentsPanelTest {
    private final Deque<String> answers = new ArrayDeque<>();
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private XDialogs previousDialogs;

    @Before
    public void setUp() throws Exception {
        // Each request is recorded as its Authorization header ("null" when absent), then its
        // method, URI and body, as the assertions read it.
        server = LoopbackServer.start(paths, exchange -> exchange.getRequestHeaders().getFirst("Authorization") + " "
                + LoopbackServer.METHOD_URI_AND_BODY.apply(exchange), exchange -> "[\"ann\"]");
        // The previous dialogs are restored in tearDown, so later tests do not get this stub.
        previousDialogs = UISupport.getDialogs();
        UISupport.setDialogs(new XDialogs() {
            public void showErrorMessage(String message) {
                // Any error dialog fails the test at once.
                throw new AssertionError(message);
            }

            public void showInfoMessage(String message) {
            }

            public void showInfoMessage(String message, String title) {
            }

            // Every confirmation, such as a removal, is accepted.
            public boolean confirm(String question, String title) {
                return true;
            }

            public void showExtendedInfo(String title, String description, String content, Dimension size) {
            }

            public String prompt(String question, String title, String value) {
                // Prompts take the queued answers in the order they are asked. An empty queue
                // answers null.
                return answers.poll();
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
        UISupport.setDialogs(previousDialogs);
    }

    @Test
    public void environmentsAreManagedAndTheEditedEndpointIsUsed() throws Exception {
        WsdlProjectPro project = new WsdlProjectPro();
        RestRequest request = project.addNewRestService("Pets").addNewResource("pets", "/pets").addNewMethod("list", "GET")
                .addNewRequest("pets");
        project.getAuthRepository().addBasicEntry("Staging user", "ann", "secret");
        WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
        RestTestRequestStep step = (RestTestRequestStep) testCase.addTestStep(RestRequestStepFactory.createConfig(request, "Get pets"));
        // Port 1 is not listened on, so a request only reaches the server if the active
        // environment's endpoint replaces this one.
        step.getTestRequest().setEndpoint("http://127.0.0.1:1");

        // The panel is held in a one-element array so that lambdas can set it and later replace
        // it.
        EnvironmentsPanel[] panel = new EnvironmentsPanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new EnvironmentsPanel(project));
        JXList list = panel[0].getEnviromentList();

        // Zulu is added first so that sorting has something to reorder.
        run(panel[0], "Add an environment", "Zulu");
        run(panel[0], "Add an environment", "Staging");
        assertEquals(2, project.getEnvironmentCount());
        // A newly added environment becomes the selected one.
        assertEquals("Staging", list.getSelectedValue());

        run(panel[0], "Clone the selected", "Copy of Staging");
        assertEquals("Copy of Staging", list.getSelectedValue());
        // The clone carries the service entry of Staging.
        assertEquals(1, ((EnvironmentImpl) project.getEnvironmentByName("Copy of Staging")).getServices().size());
        run(panel[0], "Rename the selected", "Alpha");
        // Renaming keeps the position: the clone is third of three.
        assertEquals("Alpha", project.getEnvironmentAt(2).getName());

        // The sort is by name, giving Alpha, Staging, Zulu.
        run(panel[0], "Sort the environments", null);
        assertEquals("Alpha", list.getElementAt(0));
        assertEquals("Zulu", list.getElementAt(2));

        SwingUtilities.invokeAndWait(() -> list.setSelectedValue("Zulu", false));
        run(panel[0], "Remove the selected", null);
        assertEquals(2, project.getEnvironmentCount());
        assertEquals(null, project.getEnvironmentByName("Zulu"));

        activate(list, "Staging");
        assertEquals("Staging", project.getActiveEnvironmentName());
        // The active environment is listed with " (active)", so later selections must use that
        // text.
        assertEquals("Staging (active)", list.getSelectedValue());

        // The REST tab lists the service; its edit dialog sets the endpoint and the auth profile.
        String endpoint = "http://127.0.0.1:" + server.getAddress().getPort() + "/staging";
        // true makes the dialog pick the first auth profile, "Staging user".
        JXTable restTable = editRestEndpoint(panel[0], endpoint, true);
        assertEquals("Pets", restTable.getValueAt(0, 0));
        assertEquals(endpoint, restTable.getValueAt(0, 1));
        assertEquals("Staging user", restTable.getValueAt(0, 2));
        assertEquals("Staging user", step.getTestRequest().getAuthProfile());
        // The step reaches the server only through the environment's endpoint, with the resource
        // path "/pets" appended.
        assertEquals(TestRunner.Status.FINISHED, testCase.run(null, false).getStatus());
        // with the user and password of the basic profile
        assertEquals("Basic YW5uOnNlY3JldA== GET /staging/pets ", paths.get(0));

        // an edit of an environment that is not the active one leaves the requests on the active one's endpoint
        SwingUtilities.invokeAndWait(() -> list.setSelectedValue("Alpha", false));
        JXTable alphaTable = editRestEndpoint(panel[0], endpoint + "/alpha", false);
        assertEquals(endpoint + "/alpha", ((EnvironmentImpl) project.getEnvironmentByName("Alpha")).getRestServiceAt(0).getEndpoint()
                .getConfig().getStringValue());
        // Editing Alpha's endpoint leaves the request on Staging's endpoint.
        assertEquals(endpoint, request.getEndpoint());
        assertEquals(TestRunner.Status.FINISHED, testCase.run(null, false).getStatus());
        assertTrue(paths.get(1), paths.get(1).endsWith(" GET /staging/pets "));

        // a basic and an OAuth 2 profile added in the auth manager that Configure... opens are listed in the
        // REST service's combo when it closes, before the separator and the fixed entries
        SwingUtilities.invokeLater(() -> find(alphaTable.getParent().getParent().getParent(), AbstractButton.class,
                EditServiceValuesAction.class).doClick());
        // Any showing dialog is taken. Only the values dialog is open at this point.
        JDialog values = waitForDialog(null);
        JComboBox<?> profiles = find(values, JComboBox.class, "authProfilesCombo");
        SwingUtilities.invokeLater(() -> find(values, AbstractButton.class, "Configure...").doClick());
        JDialog authManager = waitForDialog("Auth Manager");
        // The answers are consumed in prompt order: the basic profile's name, its user and
        // password, then the OAuth 2 profile's name.
        answers.addAll(List.of("Alpha basic", "al", "pw", "Alpha oauth"));
        SwingUtilities.invokeAndWait(() -> {
            find(authManager, AbstractButton.class, "Add Basic Profile").doClick();
            find(authManager, AbstractButton.class, "Add OAuth 2 Profile").doClick();
            find(authManager.getRootPane(), AbstractButton.class, "OK").doClick();
        });
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(List.of("Staging user", "Alpha basic", "Alpha oauth", "------------------", "No Authorization",
                    "Inherit From Parent", "Basic (Built-in)", "NTLM (Built-in)", "SPNEGO/Kerberos (Built-in)"),
                    IntStream.range(0, profiles.getItemCount()).mapToObj(i -> profiles.getItemAt(i).toString()).collect(Collectors.toList()));
            // Cancel closes the dialog without storing anything to Alpha.
            find(values.getRootPane(), AbstractButton.class, "Cancel").doClick();
        });

        // the editor opened again, shown as the program shows it: Alpha, then the active Staging are removed
        JFrame frame = new JFrame();
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            panel[0].release();
            // The handler is set on the event thread, so exceptions thrown while events are
            // dispatched are collected and checked to be empty below.
            Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> thrown.add(e));
            panel[0] = new EnvironmentsPanel(project);
            frame.add(panel[0]);
            frame.setSize(800, 600);
            frame.setVisible(true);
        });
        JXList shownList = panel[0].getEnviromentList();
        try {
            // Gamma removed through its popup while Alpha is selected: Alpha keeps its tabs
            run(panel[0], "Add an environment", "Gamma");
            SwingUtilities.invokeAndWait(() -> shownList.setSelectedValue("Alpha", false));
            new Robot().waitForIdle();
            SwingUtilities.invokeAndWait(() -> {
                // Row 2 is Gamma: the list reads Alpha, Staging (active), Gamma.
                Rectangle gamma = shownList.getCellBounds(2, 2);
                // A right click on Gamma opens its popup. The popup's removal acts on Gamma, not
                // on the selected Alpha.
                shownList.dispatchEvent(new MouseEvent(shownList, MouseEvent.MOUSE_CLICKED, 0, 0, gamma.x + 5, gamma.y + 5, 1, false,
                        MouseEvent.BUTTON3));
                find((JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0], AbstractButton.class,
                        RemoveEnvironmentAction.class).doClick();
                assertEquals("Alpha", shownList.getSelectedValue());
                // Five tabs means Alpha's editor is still shown.
                assertEquals(5, find(panel[0], JTabbedPane.class, null).getTabCount());
            });
            for (String name : List.of("Alpha", "Staging (active)")) {
                SwingUtilities.invokeAndWait(() -> shownList.setSelectedValue(name, false));
                // as between a user's clicks, the event thread lays out and paints the selection before the removal
                new Robot().waitForIdle();
                run(panel[0], "Remove the selected", null);
                SwingUtilities.invokeAndWait(() -> {
                    // The list holds exactly the project's remaining environments.
                    assertEquals(project.getEnvironmentCount(), shownList.getElementCount());
                    // the removed environment was shown: its tabs are cleared
                    assertEquals(0, find(panel[0], JTabbedPane.class, null).getTabCount());
                });
            }
            assertEquals(List.of(), thrown);
            // Removing the active environment falls back to the default and drops the active
            // setting from the config.
            assertEquals("Default environment", project.getActiveEnvironmentName());
            assertFalse(project.getConfig().isSetActiveEnvironment());
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                panel[0].release();
                frame.dispose();
                // The handler is cleared so that it does not outlive this test on the event
                // thread.
                Thread.currentThread().setUncaughtExceptionHandler(null);
            });
        }
    }

    @Test
    public void anEnvironmentsValueOfAProjectPropertyIsUsedWhileItIsActive() throws Exception {
        WsdlProjectPro project = new WsdlProjectPro();
        project.setPropertyValue("owner", "project-owner");
        RestResource resource = project.addNewRestService("Pets").addNewResource("pets", "/pets/{owner}");
        RestParamProperty owner = resource.getParams().addProperty("owner");
        owner.setStyle(RestParamsPropertyHolder.ParameterStyle.TEMPLATE);
        // This template parameter expands the project property, so the sent path shows which value
        // was used.
        owner.setValue("${#Project#owner}");
        RestRequest request = resource.addNewMethod("list", "GET").addNewRequest("pets");
        WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
        RestTestRequestStep step = (RestTestRequestStep) testCase.addTestStep(RestRequestStepFactory.createConfig(request, "Get pets"));
        step.getTestRequest().setEndpoint("http://127.0.0.1:" + server.getAddress().getPort());
        EnvironmentsPanel[] panel = new EnvironmentsPanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new EnvironmentsPanel(project));
        run(panel[0], "Add an environment", "Stage");
        run(panel[0], "Add an environment", "Dev");
        List<String> notices = new CopyOnWriteArrayList<>();
        project.addEnvironmentListener(property -> notices.add(property.getName() + "=" + property.getValue()));

        // Dev's value entered in its Custom Properties tab, which lists the project's property
        SwingUtilities.invokeAndWait(() -> {
            JTable table = find(panel[0], PropertyHolderTable.class, null).getPropertiesTable();
            // The only row is the project's single property.
            assertEquals(1, table.getRowCount());
            assertEquals("owner", table.getValueAt(0, 0));
            table.setValueAt("dev-owner", 0, 1);
        });
        // and told to the project's environment listeners, as the navigator's property table is
        assertEquals(List.of("owner=dev-owner"), notices);
        JXList list = panel[0].getEnviromentList();
        activate(list, "Dev");
        assertEquals(TestRunner.Status.FINISHED, testCase.run(null, false).getStatus());
        activate(list, "Stage");
        assertEquals(TestRunner.Status.FINISHED, testCase.run(null, false).getStatus());
        // "null" means no Authorization header was sent. Stage has no value of its own, so the
        // project's value is used.
        assertEquals(List.of("null GET /pets/dev-owner ", "null GET /pets/project-owner "), paths);

        // while Dev holds the owner, a value typed in the project's table of the navigator's properties pane is the one sent
        activate(list, "Dev");
        // A fresh table over the project stands in for the navigator's. Row 0 is owner.
        SwingUtilities.invokeAndWait(() -> new PropertyHolderTable(project).getPropertiesTable().setValueAt("nav-owner", 0, 1));
        assertEquals(TestRunner.Status.FINISHED, testCase.run(null, false).getStatus());
        assertEquals("null GET /pets/nav-owner ", paths.get(2));
        SwingUtilities.invokeAndWait(() -> panel[0].release());
    }

    @Test
    public void aSoapStepGoesThroughTheProxyThatTheActiveEnvironmentGivesItsService() throws Exception {
        List<String> proxied = new CopyOnWriteArrayList<>();
        // Without Proxy-Authorization the handler answers 407 with a Basic challenge. The retry
        // that carries credentials is the one recorded.
        server.createContext("/quotes", exchange -> {
            String credentials = exchange.getRequestHeaders().getFirst("Proxy-Authorization");
            if (credentials == null) {
                exchange.getResponseHeaders().add("Proxy-Authenticate", "Basic realm=\"proxy\"");
            } else {
                proxied.add(exchange.getRequestURI() + " " + credentials);
            }
            // A length of -1 sends the headers with no body.
            exchange.sendResponseHeaders(credentials == null ? 407 : 200, -1);
            exchange.close();
        });
        // The endpoint's port 1 is never listened on, so reaching this handler shows the request
        // went through the proxy.
        WsdlTestCase testCase = soapCaseInDev("http://127.0.0.1:1/quotes", values -> {
            values.setProxyHost("127.0.0.1");
            values.setProxyPort(String.valueOf(server.getAddress().getPort()));
            values.setProxyUsername("pu");
            values.setProxyPassword("pp");
        });
        assertEquals(TestRunner.Status.FINISHED, testCase.run(null, false).getStatus());
        // There is a single entry because the unauthenticated attempt is not recorded. The
        // absolute request URI is the proxy form.
        assertEquals("[http://127.0.0.1:1/quotes Basic cHU6cHA=]", proxied.toString());
    }

    @Test
    public void aSoapStepCarriesAUsernameTokenOfTheActiveEnvironmentsWssValues() throws Exception {
        EnvironmentEndpointConfig[] dev = new EnvironmentEndpointConfig[1];
        WsdlTestCase testCase = soapCaseInDev("http://127.0.0.1:" + server.getAddress().getPort() + "/quotes", values -> {
            values.setWssType("PasswordText");
            // A time to live of 60 s gives Expires = Created + 60 s, checked below.
            values.setWssTimeToLive("60");
            // The config is kept so the next run can change the type. The change is read when the
            // step sends.
            dev[0] = values;
        });
        assertEquals(TestRunner.Status.FINISHED, testCase.run(null, false).getStatus());
        Element text = sentToken(0);
        assertEquals("ann", value(text, "Username"));
        assertEquals("secret", value(text, "Password"));
        assertTrue(((Element) text.getElementsByTagNameNS("*", "Password").item(0)).getAttribute("Type").endsWith("#PasswordText"));
        Element timestamp = (Element) text.getOwnerDocument().getElementsByTagNameNS("*", "Timestamp").item(0);
        assertEquals(Instant.parse(value(timestamp, "Created")).plusSeconds(60), Instant.parse(value(timestamp, "Expires")));

        dev[0].setWssType("PasswordDigest");
        assertEquals(TestRunner.Status.FINISHED, testCase.run(null, false).getStatus());
        Element digest = sentToken(1);
        // The digest is Base64(SHA-1(nonce bytes, Created text, password)), computed here
        // independently.
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        sha1.update(Base64.getDecoder().decode(value(digest, "Nonce")));
        sha1.update(value(digest, "Created").getBytes(StandardCharsets.UTF_8));
        assertEquals(Base64.getEncoder().encodeToString(sha1.digest("secret".getBytes(StandardCharsets.UTF_8))), value(digest, "Password"));

        // the request's own type goes before its API's
        ((WsdlTestRequestStep) testCase.getTestStepAt(0)).getTestRequest().setWssPasswordType("PasswordText");
        assertEquals(TestRunner.Status.FINISHED, testCase.run(null, false).getStatus());
        // sentToken(2) is the third run's envelope.
        String type = ((Element) sentToken(2).getElementsByTagNameNS("*", "Password").item(0)).getAttribute("Type");
        assertTrue(type, type.endsWith("#PasswordText"));
    }

    /**
     * A test case whose SOAP step sends an envelope as ann to the endpoint, in a project whose
     * active environment Dev has the values given (as Edit Environment Values keeps them) for the
     * step's API.
     */
    private static WsdlTestCase soapCaseInDev(String endpoint, Consumer<EnvironmentEndpointConfig> values) {
        WsdlProjectPro project = new WsdlProjectPro();
        WsdlRequest request = project.addNewWsdlInterface("Quotes").addNewOperation("GetQuote", "urn:GetQuote").addNewRequest("Request 1");
        request.setRequestContent("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body/></soapenv:Envelope>");
        request.setEndpoint(endpoint);
        request.setUsername("ann");
        request.setPassword("secret");
        WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
        testCase.addTestStep(WsdlTestRequestStepFactory.createConfig(request, "Get quote"));
        // Service 0 of the new environment is the step's Quotes interface.
        values.accept(project.addNewEnvironment("Dev").getConfig().getServiceArray(0).getEndpoint());
        project.setActiveEnvironment("Dev");
        return testCase;
    }

    /**
     * The UsernameToken of the envelope that the server got as the index'th request.
     */
    private Element sentToken(int index) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for getElementsByTagNameNS with "*".
        factory.setNamespaceAware(true);
        // The body starts at the first "<". The header, method and URI prefix is dropped.
        String body = paths.get(index).substring(paths.get(index).indexOf("<"));
        return (Element) factory.newDocumentBuilder().parse(new InputSource(new StringReader(body))).getElementsByTagNameNS("*", "UsernameToken").item(0);
    }

    private static String value(Element element, String name) {
        return element.getElementsByTagNameNS("*", name).item(0).getTextContent();
    }

    /**
     * Makes the environment active by a double-click on it in the list.
     */
    private static void activate(JXList list, String name) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            list.setSelectedValue(name, false);
            // A click count of 2 makes this a double-click. It is dispatched directly, so no real
            // mouse is needed.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false, MouseEvent.BUTTON1));
        });
    }

    /**
     * Edits the endpoint of the first REST service of the environment selected in the list through
     * its edit dialog, and gives the REST tab's table; the first auth profile is picked when asked.
     */
    private static JXTable editRestEndpoint(EnvironmentsPanel panel, String endpoint, boolean firstAuthProfile) throws Exception {
        JXTable[] restTable = new JXTable[1];
        SwingUtilities.invokeAndWait(() -> {
            JTabbedPane tabs = find(panel, JTabbedPane.class, null);
            // Tab 1 is the REST tab.
            tabs.setSelectedIndex(1);
            restTable[0] = find((Container) tabs.getComponentAt(1), JXTable.class, null);
            restTable[0].setRowSelectionInterval(0, 0);
        });
        // The edit button sits three parents above the table. The click is queued because the
        // dialog it opens is waited for on this thread.
        SwingUtilities.invokeLater(() -> find(restTable[0].getParent().getParent().getParent(), AbstractButton.class,
                EditServiceValuesAction.class).doClick());
        JDialog dialog = waitForDialog(null);
        SwingUtilities.invokeAndWait(() -> {
            if (firstAuthProfile) {
                find(dialog, JComboBox.class, "authProfilesCombo").setSelectedIndex(0);
            }
            find(dialog, JTextField.class, "Endpoint").setText(endpoint);
            find(dialog.getRootPane(), AbstractButton.class, "OK").doClick();
        });
        return restTable[0];
    }

    private void run(EnvironmentsPanel panel, String tooltipStart, String answer) throws Exception {
        if (answer != null) {
            answers.add(answer);
        }
        SwingUtilities.invokeAndWait(() -> {
            AbstractButton button = find(panel, AbstractButton.class, tooltipStart);
            // actionPerformed runs even for a disabled button, so being enabled is checked first.
            assertTrue(tooltipStart + " is enabled", button.isEnabled());
            // The action is invoked directly with the button as source, rather than through a
            // click.
            button.getAction().actionPerformed(new ActionEvent(button, 0, null));
        });
    }

    /**
     * The showing dialog of the title (any where null).
     */
    private static JDialog waitForDialog(String title) throws InterruptedException {
        // This waits at most 100 × 100 ms = 10 s, then fails.
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && (title == null || title.equals(((JDialog) window).getTitle()))) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog");
    }

    /**
     * The first component of the type whose name, text, tooltip start or action class matches.
     */
    private static <T> T find(Container container, Class<T> type, Object key) {
        // The search is depth first and checks a component before its children. It gives null when
        // nothing matches, and callers then throw.
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && matches(component, key)) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container) component, type, key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean matches(Component component, Object key) {
        if (key == null) {
            return true;
        }
        if (key instanceof Class) {
            // A Class key matches a button whose action is of that class.
            return component instanceof AbstractButton && ((Class<?>) key).isInstance(((AbstractButton) component).getAction());
        }
        String text = component instanceof AbstractButton ? ((AbstractButton) component).getText() : null;
        String tip = component instanceof javax.swing.JComponent ? ((javax.swing.JComponent) component).getToolTipText() : null;
        // A String key matches the name, the button text, or the start of the tooltip.
        return key.equals(component.getName()) || key.equals(text) || (tip != null && tip.startsWith((String) key));
    }
}
