package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.testcase.CreateDisabledReportAction;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.welvitro.ready.apis.ApisProjectOverviewPanelBuilder;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.license.LicenseInitializerModule;
import com.welvitro.ready.license.action.EnterMissingLicenseAction;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The project tab as the APIs module's panel builder opens it through the view factory, without a
 * licence.
 */
public class ProWsdlProjectDesktopPanelTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    /**
     * The JVM's user.home before setUp, put back in tearDown so later tests see the real home.
     */
    private String realHome;
    private Injector injector;
    private final WsdlProjectPro project = new WsdlProjectPro();
    private JComponent panel;

    @Before
    public void setUp() throws Exception {
        realHome = System.getProperty("user.home");
        // Pointed at the empty temporary folder before the core and the licence module are built,
        // so whatever they look up under the home starts out empty.
        System.setProperty("user.home", home.getRoot().getPath());
        ApplicationEnvironment.setSoapUICore(new DefaultSoapUICore(home.newFile("settings.properties")));
        injector = Guice.createInjector(new LicenseInitializerModule());
        project.setName("Shop");
        project.setOnReportScript("return 'before'");
        panel = openPanel();
    }

    private JComponent openPanel() throws Exception {
        // the factory's implementation is bound elsewhere; this one only makes the project panel
        SoapUIProViewFactory[] factory = new SoapUIProViewFactory[1];
        // The array lets the handler hand the proxy itself to the panel it creates. Every other
        // call returns null, which throws NullPointerException for a method with a primitive
        // return type.
        factory[0] = (SoapUIProViewFactory) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SoapUIProViewFactory.class}, (proxy, method, args) -> "createProjectPanel".equals(method.getName())
                        ? new ProWsdlProjectDesktopPanel((WsdlProjectPro) args[0], factory[0]) : null);
        JComponent[] opened = new JComponent[1];
        // Built on the event thread; invokeAndWait returns only once opened[0] is set.
        SwingUtilities.invokeAndWait(() -> opened[0] = new ApisProjectOverviewPanelBuilder(factory[0]).buildDesktopPanel(project)
                .getComponent());
        return opened[0];
    }

    @After
    public void tearDown() {
        System.setProperty("user.home", realHome);
        // Cleared so later tests don't keep this test's settings file, which may hold the Disable
        // Reporting flag.
        ApplicationEnvironment.setSoapUICore(null);
    }

    @Test
    public void showsTheOverviewAndTheProjectTabs() {
        JTabbedPane tabs = find(panel, JTabbedPane.class).get(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTitleAt(i));
        }
        assertEquals(Arrays.asList("Overview", "Requirements", "JDBC Connections", "Reporting", "Events", "Environments"), titles);
    }

    @Test
    public void theLicensedTabsOfferToEnterALicence() {
        JTabbedPane tabs = find(panel, JTabbedPane.class).get(0);
        // Tab 0 is the Overview. Without a licence each other tab is a single button, and
        // assertSame passes only with the injector's very instance of the action.
        for (int i = 1; i < tabs.getTabCount(); i++) {
            assertSame(injector.getInstance(EnterMissingLicenseAction.class), ((JButton) tabs.getComponentAt(i)).getAction());
        }
    }

    @Test
    public void theReportScriptEditorEditsTheScriptThatTheReportRuns() throws Exception {
        List<GroovyEditorComponent> editors = find(panel, GroovyEditorComponent.class);
        assertEquals(3, editors.size());
        // Editors come in component-tree order: load script, save script, then the report script.
        GroovyEditorComponent reportEditor = editors.get(2);
        assertEquals("return 'before'", reportEditor.getEditor().getEditArea().getText());
        SwingUtilities.invokeAndWait(() -> reportEditor.getEditor().getEditArea().setText("return project.name + ' report'"));
        assertEquals("return project.name + ' report'", project.getOnReportScript());
        // Runs the script as typed: project.name "Shop" plus " report" gives "Shop report".
        assertEquals("Shop report", project.runReportScript(null, new StringToObjectMap()));
    }

    @Test
    public void theSaveScriptRunsBeforeTheProjectIsWrittenAndTheLoadScriptOnceItIsOpened() throws Exception {
        List<GroovyEditorComponent> editors = find(panel, GroovyEditorComponent.class);
        SwingUtilities.invokeAndWait(() -> {
            editors.get(0).getEditor().getEditArea().setText("project.description += ' and loaded'");
            // The save script sets the description and then throws, yet the file is still written
            // with "saved". The load script, run on open, makes it "saved and loaded".
            editors.get(1).getEditor().getEditArea().setText("project.description = 'saved'; throw new IllegalStateException('after')");
        });
        File file = new File(home.getRoot(), "Shop-project.xml");
        project.saveIn(file);
        WsdlProject opened = new WorkspaceImpl(new File(home.getRoot(), "workspace.xml").getPath(), null).importProject(file.getPath());
        assertEquals("saved and loaded", opened.getDescription());
        // as the command-line runner opens it
        assertEquals("saved and loaded", new WsdlProjectPro(file.getPath()).getDescription());
    }

    @Test
    public void withReportingDisabledTheReportingTabAndScriptAreLeftOut() throws Exception {
        // Set before a second panel is opened; the one built in setUp still shows reporting.
        ApplicationEnvironment.getSettings().setBoolean("Disable Reporting", true);
        JComponent disabled = openPanel();
        JTabbedPane tabs = find(disabled, JTabbedPane.class).get(0);
        assertEquals(-1, tabs.indexOfTab("Reporting"));
        // Six tabs less Reporting; only the load and save editors are left.
        assertEquals(5, tabs.getTabCount());
        assertEquals(2, find(disabled, GroovyEditorComponent.class).size());
        boolean disabledReportButton = false;
        for (JButton button : find(disabled, JButton.class)) {
            disabledReportButton |= button.getAction() instanceof CreateDisabledReportAction;
        }
        assertTrue(disabledReportButton);
    }

    /**
     * Depth-first, with a component before its children, so indices into the result follow the
     * layout.
     */
    private static <T extends Component> List<T> find(Component component, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(component)) {
            found.add(type.cast(component));
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }
}
