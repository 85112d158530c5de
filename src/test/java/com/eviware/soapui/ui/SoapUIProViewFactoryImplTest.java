package com.eviware.soapui.ui;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.panels.discovery.RestDiscoveryDesktopPanel;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.project.ProWsdlClosedProjectTabPanel;
import com.eviware.soapui.ready.ReadyApiPanelBuilderRegistry;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.license.RecordingDialogs;
import com.welvitro.ready.license.action.EnterMissingLicenseAction;
import com.welvitro.ready.ui.ReadyApiMain;
import com.welvitro.swagger.SwaggerImportTest;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Projects opened in the desktop as the navigator opens them, through the panel builders of the
 * program's injector and its project view factory.
 */
public class SoapUIProViewFactoryImplTest {
    /**
     * Answers handed to prompts in order; poll gives null once the deque is empty.
     */
    private final Deque<String> answers = new ArrayDeque<>();
    private File folder;
    private String realHome;
    private TabbedSoapUIDesktop desktop;

    @Before
    public void setUp() throws Exception {
        folder = Files.createTempDirectory("project-tab").toFile();
        realHome = System.getProperty("user.home");
        // user.home points at the temporary folder for the test and is restored in tearDown.
        System.setProperty("user.home", folder.getPath());
        System.setProperty("soapui.browser.disabled", "true");
        ApplicationEnvironment.setSoapUICore(new DefaultSoapUICore(new File(folder, "settings.properties")));
        // Every prompt is answered from the deque instead of by a person.
        UISupport.setDialogs(new RecordingDialogs() {
            @Override
            public String prompt(String question, String title, String value) {
                return answers.poll();
            }
        });
        ReadyApiPanelBuilderRegistry registry = ReadyApiMain.createInjector().getInstance(ReadyApiPanelBuilderRegistry.class);
        desktop = new TabbedSoapUIDesktop(null, registry);
        ApplicationEnvironment.setDesktop(desktop);
    }

    @After
    public void tearDown() {
        System.setProperty("user.home", realHome);
        ApplicationEnvironment.setDesktop(null);
    }

    /**
     * Depth-first, each component before its children; adds to and returns the list it is given.
     */
    static <T extends Component> List<T> findAll(Container container, Class<T> type, List<T> found) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                findAll((Container) component, type, found);
            }
        }
        return found;
    }

    private static AbstractButton button(Container container, String text) {
        // Gives the first button with exactly this text; get throws NoSuchElementException when
        // there is none.
        return findAll(container, AbstractButton.class, new ArrayList<>()).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }

    @Test
    public void anOpenProjectShowsItsOverviewApisAndTestSuitesTabsAndTheLicenceButtonInTheLicensedTabs() throws Exception {
        WorkspaceImpl workspace = new WorkspaceImpl(new File(folder, "workspace.xml").getPath(), null);
        WsdlProject project = workspace.createProject("Shop");
        project.addNewTestSuite("Orders").addNewTestCase("Order a book");
        List<String> tabs = new ArrayList<>();
        List<Object> licensedTabs = new ArrayList<>();
        List<String> suites = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            DesktopPanel panel = desktop.showDesktopPanel(project);
            assertTrue(panel instanceof ApisWsdlProjectPanel);
            JTabbedPane tabbedPane = findAll(panel.getComponent(), JTabbedPane.class, new ArrayList<>()).get(0);
            for (int i = 0; i < tabbedPane.getTabCount(); i++) {
                tabs.add(tabbedPane.getTitleAt(i));
                // Tabs after Test Suites (index 2) are licence buttons; the cast fails if one
                // holds anything else.
                if (i > 2) {
                    licensedTabs.add(((JButton) tabbedPane.getComponentAt(i)).getAction());
                }
            }
            @SuppressWarnings({"rawtypes", "unchecked"})
            JList list = findAll((Container) tabbedPane.getComponentAt(2), JList.class, new ArrayList<>()).get(0);
            suites.add(((JLabel) list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(0), 0, false, false)).getText());
        });
        assertEquals("[Overview, APIs, Test Suites, Requirements, JDBC Connections, Reporting, Events, Environments]", tabs.toString());
        for (Object action : licensedTabs) {
            assertEquals(EnterMissingLicenseAction.getInstance(), action);
        }
        // The rendered text is the failure message, so a wrong count shows what was rendered.
        assertTrue(suites.get(0), suites.get(0).equals("Orders (1 test cases)"));
    }

    @Test
    public void theProjectTabCountsAndListsTheTestSuitesAddedAfterItWasBuilt() throws Exception {
        WsdlProject project = new WorkspaceImpl(new File(folder, "workspace.xml").getPath(), null).createProject("Shop");
        DesktopPanel[] panel = new DesktopPanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = desktop.showDesktopPanel(project));
        // Added after the panel was built, so the counts below show whether the tab follows later
        // changes.
        project.addNewTestSuite("Orders").addNewTestCase("Order a book");
        JFrame frame = new JFrame();
        List<String> shown = new ArrayList<>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                frame.add(desktop.getDesktopComponent());
                frame.pack();
                frame.setVisible(true);
                JTabbedPane tabbedPane = findAll(panel[0].getComponent(), JTabbedPane.class, new ArrayList<>()).get(0);
                // The Test Suites tab is selected before its list is read, then the overview tab.
                tabbedPane.setSelectedIndex(2);
                shown.add(String.valueOf(findAll((Container) tabbedPane.getComponentAt(2), JList.class, new ArrayList<>()).get(0).getModel().getSize()));
                tabbedPane.setSelectedIndex(0);
                List<JLabel> labels = findAll((Container) tabbedPane.getComponentAt(0), JLabel.class, new ArrayList<>());
                // Stops one label short so that i + 1 is always in range; the label after
                // "TestSuites" or "TestCases" holds the count.
                for (int i = 0; i < labels.size() - 1; i++) {
                    if (labels.get(i).getText().matches("TestSuites|TestCases")) {
                        shown.add(labels.get(i + 1).getText());
                    }
                }
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
        // The list size, then the suite and test case counts, each 1.
        assertEquals("[1, 1, 1]", shown.toString());
    }

    @Test
    public void aProjectWhoseFileCantBeReadShowsTheClosedTabAndOpensOnceTheFileIsRight() throws Exception {
        File projectFile = new File(folder, "shop-project.xml");
        // Content that is not a project, so the project cannot be loaded and stays closed.
        Files.write(projectFile.toPath(), "not a project".getBytes(StandardCharsets.UTF_8));
        File workspaceFile = new File(folder, "workspace.xml");
        // The workspace file lists the project by its file path.
        Files.write(workspaceFile.toPath(), ("<con:soapui-workspace name=\"Tests\" xmlns:con=\"http://eviware.com/soapui/config\">"
                + "<con:project>" + projectFile.getPath() + "</con:project></con:soapui-workspace>").getBytes(StandardCharsets.UTF_8));
        WorkspaceImpl workspace = new WorkspaceImpl(workspaceFile.getPath(), null);
        WsdlProject closed = (WsdlProject) workspace.getProjectList().get(0);
        assertFalse(closed.isOpen());
        // The closed project's name comes from the file name: "shop-project.xml" gives "shop".
        assertEquals("shop", closed.getName());

        DesktopPanel[] panel = new DesktopPanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = desktop.showDesktopPanel(closed));
        assertTrue(panel[0] instanceof ProWsdlClosedProjectTabPanel);
        workspace.save(false, false);
        // Saving the workspace must leave the unreadable project file's bytes as they were.
        assertEquals("not a project", new String(Files.readAllBytes(projectFile.toPath()), StandardCharsets.UTF_8));

        // A readable project named "Shop" is written into the same file before Open Project is
        // pressed.
        WsdlProjectPro saved = new WsdlProjectPro();
        saved.setName("Shop");
        saved.saveIn(projectFile);
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) button(panel[0].getComponent(), "Open Project")).doClick());
        WsdlProject opened = (WsdlProject) workspace.getProjectList().get(0);
        assertTrue(opened.isOpen());
        assertEquals("Shop", opened.getName());
        // Once the project opens, the closed tab is gone and no desktop panel is left.
        assertEquals(0, desktop.getDesktopPanels().length);
    }

    @Test
    public void theAddButtonsOfTheApisTabAddAWsdlAWadlAndARestServiceAndOpenTheRestDiscovery() throws Exception {
        WorkspaceImpl workspace = new WorkspaceImpl(new File(folder, "workspace.xml").getPath(), null);
        WsdlProjectPro project = (WsdlProjectPro) workspace.createProject("Shop");
        // Three answers, used in order by the first three buttons: WSDL path, WADL path and REST
        // URL.
        answers.addAll(Arrays.asList(SwaggerImportTest.resource("two-operations.wsdl").getPath(),
                SwaggerImportTest.resource("petstore.wadl").getPath(), "http://127.0.0.1:8089/shop/books?limit=2"));
        int[] rows = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            Container tab = desktop.showDesktopPanel(project).getComponent();
            // The order of the buttons must match the order of the answers above.
            for (String add : new String[]{"Add WSDL", "Add WADL", "New REST Service", "Discover REST APIs"}) {
                button(tab, add).doClick();
            }
            // Counted on the event thread, after all four buttons have run.
            rows[0] = findAll(tab, JTable.class, new ArrayList<>()).get(0).getRowCount();
        });
        WsdlInterface soap = (WsdlInterface) project.getInterfaceList().get(0);
        assertEquals(2, soap.getOperationList().size());
        AbstractRestService wadl = (AbstractRestService) project.getInterfaceList().get(1);
        assertTrue(wadl.getResourceList().size() > 0);
        AbstractRestService rest = (AbstractRestService) project.getInterfaceList().get(2);
        // The REST service is named after the URL's host; the query "limit=2" is not part of the
        // resource path.
        assertEquals("127.0.0.1", rest.getName());
        assertEquals("/shop/books GET:books:1", SwaggerImportTest.paths(rest));
        // One row per added interface: WSDL, WADL and REST service.
        assertEquals(3, rows[0]);
        // The project's panel comes first; the REST discovery panel is opened second.
        assertTrue(desktop.getDesktopPanels()[1] instanceof RestDiscoveryDesktopPanel);
    }
}
