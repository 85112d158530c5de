package com.eviware.soapui.impl.wsdl.panels.testcase;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.actions.testcase.CreateReportAction;
import com.eviware.soapui.impl.wsdl.panels.testsuite.ProWsdlTestSuiteDesktopPanel;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ready.ReadyApiPanelBuilderRegistry;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.TabbedSoapUIDesktop;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;
import com.eviware.x.dialogs.XFileDialogs;
import com.eviware.x.impl.swing.SwingDialogs;
import com.google.inject.Injector;
import com.sun.net.httpserver.HttpServer;
import com.welvitro.ready.LoopbackServer;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.functional.FunctionalModuleGui;
import com.welvitro.ready.license.RecordingDialogs;
import com.welvitro.ready.ui.ReadyApiMain;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static com.welvitro.ready.ui.VirtEditorInspectorsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The test case and test suite tabs, opened in the desktop through the panel builders of the
 * program's injector and its view factory: the case's tab lists its steps and its Run button runs
 * them against a local server, writing each step's result to the transaction log; the suite's tab
 * runs its cases in order. Both offer Create Report: refused without a licence, written from behind
 * the check.
 */
public class TestCaseAndSuiteTabsTest {
    static HttpServer server;
    static final List<String> paths = new CopyOnWriteArrayList<>();
    public static WsdlTestSuite suite;
    public static TabbedSoapUIDesktop desktop;
    private Injector injector;
    private String realHome;

    @Before
    public void setUp() throws Exception {
        File folder = Files.createTempDirectory("test-tabs").toFile();
        realHome = System.getProperty("user.home");
        System.setProperty("user.home", folder.getPath());
        ApplicationEnvironment.setSoapUICore(new DefaultSoapUICore(new File(folder, "settings.properties")));
        injector = ReadyApiMain.createInjector();
        desktop = new TabbedSoapUIDesktop(null, injector.getInstance(ReadyApiPanelBuilderRegistry.class));
        ApplicationEnvironment.setDesktop(desktop);
        paths.clear();
        server = LoopbackServer.start(paths, LoopbackServer.PATH, null);
        WsdlProjectPro project = new WsdlProjectPro();
        RestRequest request = project.addNewRestService("Stock").addNewResource("pens", "/pens").addNewMethod("get", "GET").addNewRequest("r");
        suite = project.addNewTestSuite("Suite");
        for (String caseName : new String[] {"Case", "Other"}) {
            WsdlTestCase testCase = suite.addNewTestCase(caseName);
            for (String name : new String[] {"first", "second"}) {
                RestTestRequestStep step = (RestTestRequestStep) testCase.addTestStep(RestRequestStepFactory.createConfig(request, name));
                step.getTestRequest().setEndpoint("http://127.0.0.1:" + server.getAddress().getPort());
            }
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.setProperty("user.home", realHome);
        ApplicationEnvironment.setDesktop(null);
    }

    public static <T> T open(ModelItem modelItem, Class<T> panelType) throws Exception {
        Object[] panel = new Object[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = desktop.showDesktopPanel(modelItem));
        return panelType.cast(panel[0]);
    }

    public static String waitForText(Supplier<String> text, String end) throws Exception {
        for (int i = 0; i < 100 && !text.get().contains(end); i++) {
            Thread.sleep(100);
        }
        String[] result = new String[1];
        SwingUtilities.invokeAndWait(() -> result[0] = text.get());
        return result[0];
    }

    @Test
    public void theTestCaseTabListsItsStepsAndRunsThem() throws Exception {
        WsdlTestCase testCase = suite.getTestCaseAt(0);
        // the functional module shows test cases (and their suites and steps) in its desktop
        assertTrue(injector.getInstance(FunctionalModuleGui.class).canDisplay(testCase));
        ProWsdlTestCaseDesktopPanel[] panel = {open(testCase, ProWsdlTestCaseDesktopPanel.class)};
        JList<?> steps = panel[0].getStepList();
        assertEquals(2, steps.getModel().getSize());
        assertEquals("second", ((RestTestRequestStep) steps.getModel().getElementAt(1)).getName());

        SwingUtilities.invokeAndWait(() -> panel[0].getRunAction().actionPerformed(null));
        String log = waitForText(() -> panel[0].getTransactionLog().getText(), "Test case ");

        assertTrue(log, log.contains("first - OK"));
        assertTrue(log, log.contains("second - OK"));
        assertTrue(log, log.contains("Test case FINISHED"));
        assertEquals(2, paths.size());
        assertTrue(panel[0].getRunAction().isEnabled());

        // a step put first while the tab is open shows there, and the selected step stays selected
        SwingUtilities.invokeAndWait(() -> steps.setSelectedIndex(1));
        testCase.insertTestStep((TestStepConfig) testCase.getTestStepAt(0).getConfig().copy(), 0);
        SwingUtilities.invokeAndWait(() -> assertEquals(testCase.getTestStepAt(2), steps.getSelectedValue()));
    }

    @Test
    public void aTabsMenuOpenedOnThePressClosesIt() throws Exception {
        open(suite, ProWsdlTestSuiteDesktopPanel.class);
        // MouseEvent's class is set up before the frame shows: set up on the event thread while the toolkit's
        // thread dispatches the frame's first pointer crossing, each thread waits for the other
        MouseEvent.getMouseModifiersText(0);
        JFrame frame = new JFrame();
        try {
            SwingUtilities.invokeAndWait(() -> {
                frame.add(desktop.getDesktopComponent());
                frame.setSize(800, 600);
                frame.setVisible(true);
                JTabbedPane tabs = find(frame, JTabbedPane.class).get(0);
                Rectangle bounds = tabs.getBoundsAt(0);
                tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                        InputEvent.BUTTON3_DOWN_MASK, bounds.x + 2, bounds.y + 2, 1, true, MouseEvent.BUTTON3));
                tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                        0, bounds.x + 2, bounds.y + 2, 1, false, MouseEvent.BUTTON3));
                for (Window window : Window.getWindows()) {
                    find(window, JMenuItem.class).stream().filter(item -> item.isShowing() && "Close".equals(item.getText())).forEach(JMenuItem::doClick);
                }
                assertEquals(0, tabs.getTabCount());
                // the closed panel no longer follows its suite's name into the tabs
                suite.setName("Renamed");
            });
        } finally {
            frame.dispose();
        }
        assertEquals(0, desktop.getDesktopPanels().length);
    }

    @Test
    public void theTestSuiteTabRunsItsCasesInOrder() throws Exception {
        ProWsdlTestSuiteDesktopPanel[] panel = {open(suite, ProWsdlTestSuiteDesktopPanel.class)};
        assertEquals(2, panel[0].getTestCaseList().getModel().getSize());

        SwingUtilities.invokeAndWait(() -> panel[0].getRunAction().actionPerformed(null));
        panel[0].getRunThread().join(10000);
        String log = waitForText(() -> panel[0].getRunLog().getText(), "Test suite ");

        assertTrue(log, log.indexOf("Case - FINISHED") < log.indexOf("Other - FINISHED"));
        assertTrue(log, log.contains("Test suite FINISHED, 2 test cases run, 0 failed"));
        assertEquals(4, paths.size());
    }

    @Test
    public void theSuiteAndCaseTabsCreateTheirReportLicensed() throws Exception {
        RecordingDialogs dialogs = new RecordingDialogs();
        UISupport.setDialogs(dialogs);
        File target = Files.createTempDirectory("report").resolve("report.html").toFile();
        UISupport.setFileDialogs(new XFileDialogs() {
            public File saveAs(Object action, String title, String extension, String fileType, File defaultFile) {
                return target;
            }

            public File open(Object action, String title, String extension, String fileType, String current) {
                return null;
            }
        });
        try {
            for (ModelItem item : new ModelItem[] {suite, suite.getTestCaseAt(0)}) {
                target.delete();
                ModelItemHeaderDesktopPanel<?> panel = open(item, ModelItemHeaderDesktopPanel.class);
                AbstractButton button = find(panel, AbstractButton.class).stream().filter(b -> "Create Report".equals(b.getText())).findFirst().get();
                SwingUtilities.invokeAndWait(button::doClick);
                assertTrue(dialogs.messages.toString(), dialogs.messages.get(dialogs.messages.size() - 1).contains("needs a valid license"));
                assertFalse(target.exists());
                // from behind the licence check
                assertEquals(target, ((CreateReportAction) button.getAction()).createReport());
                assertTrue(Files.readString(target.toPath()).contains(item.getName()));
            }
        } finally {
            UISupport.setDialogs(new SwingDialogs(null));
        }
    }
}
