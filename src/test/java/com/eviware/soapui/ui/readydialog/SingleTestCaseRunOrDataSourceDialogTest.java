package com.eviware.soapui.ui.readydialog;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.panels.testcase.ProWsdlTestCaseDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.testcase.TestCaseAndSuiteTabsTest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.JdbcDataSource;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.module.ReadyApiDisplayDispatcher;
import com.welvitro.ready.ui.BoxSelector;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The dialog that the quick-create wizard ends with: without a licence its add-data box only says
 * that one is needed; from behind that check, running the test case opens the case's tab (through
 * the program's panel builders) with the run's transaction log, and adding data puts a data
 * source step of the chosen type first in the test case.
 */
public class SingleTestCaseRunOrDataSourceDialogTest {
    private final TestCaseAndSuiteTabsTest model = new TestCaseAndSuiteTabsTest();
    private SingleTestCaseRunOrDataSourceDialog dialog;

    @Before
    public void setUp() throws Exception {
        model.setUp();
        WsdlTestSuite suite = TestCaseAndSuiteTabsTest.suite;
        // The dialog is built on the event thread, and invokeAndWait makes sure the field is set
        // before any test reads it.
        SwingUtilities.invokeAndWait(() -> dialog = new SingleTestCaseRunOrDataSourceDialog(suite));
        // the module shows what it is given in the desktop
        UISupport.setDisplayDispatcher((ReadyApiDisplayDispatcher) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ReadyApiDisplayDispatcher.class}, (proxy, method, args) -> method.getName().equals("display")
                        ? TestCaseAndSuiteTabsTest.desktop.showDesktopPanel((ModelItem) args[0]) : null));
    }

    @After
    public void tearDown() {
        // Clears the dispatcher so that later tests do not show their panels in this fixture's
        // desktop.
        UISupport.setDisplayDispatcher(null);
        model.tearDown();
    }

    /**
     * Depth-first in component order, and it does not look inside a BoxSelector. The tests rely on
     * this order: index 0 is the run box and index 1 is the add-data box.
     */
    private static List<BoxSelector<?>> selectors(Container container, List<BoxSelector<?>> found) {
        for (Component child : container.getComponents()) {
            if (child instanceof BoxSelector) {
                found.add((BoxSelector<?>) child);
            } else if (child instanceof Container) {
                selectors((Container) child, found);
            }
        }
        return found;
    }

    @Test
    public void runningTheTestCaseShowsItsTransactionLog() throws Exception {
        BoxSelector<?> run = selectors(dialog.getContentPane(), new ArrayList<>()).get(0);
        SwingUtilities.invokeAndWait(() -> run.getActionButton().doClick());

        ProWsdlTestCaseDesktopPanel panel = TestCaseAndSuiteTabsTest.open(TestCaseAndSuiteTabsTest.suite.getTestCaseAt(0), ProWsdlTestCaseDesktopPanel.class);
        String log = TestCaseAndSuiteTabsTest.waitForText(() -> panel.getTransactionLog().getText(), "Test case ");
        assertTrue(log, log.contains("first - OK"));
        assertTrue(log, log.contains("Test case FINISHED"));
        assertFalse(dialog.isVisible());
    }

    @Test
    public void addingDataPutsADataSourceStepFirst() throws Exception {
        BoxSelector<?> addData = selectors(dialog.getContentPane(), new ArrayList<>()).get(1);
        // The selection is queued rather than waited for, so the test thread stays free to find
        // the data source dialog that it opens.
        SwingUtilities.invokeLater(() -> addData.setSelected(true));
        // A one-element array, because the event-thread lambda below cannot assign to a local
        // variable.
        CreateSingleDataSourceDialog[] dataSourceDialog = new CreateSingleDataSourceDialog[1];
        // Polls at most 100 times every 100 ms, about 10 seconds. If no dialog shows, the element
        // stays null and the event call below fails.
        for (int i = 0; i < 100 && dataSourceDialog[0] == null; i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window instanceof CreateSingleDataSourceDialog && window.isShowing()) {
                    dataSourceDialog[0] = (CreateSingleDataSourceDialog) window;
                }
            }
        }
        SwingUtilities.invokeAndWait(() -> {
            dataSourceDialog[0].getTypeCombo().setSelectedItem(JdbcDataSource.TYPE);
            dataSourceDialog[0].getOkButton().doClick();
        });

        WsdlDataSourceTestStep step = (WsdlDataSourceTestStep) TestCaseAndSuiteTabsTest.suite.getTestCaseAt(0).getTestStepAt(0);
        assertEquals(JdbcDataSource.TYPE, step.getDataSource().getType());
        // The step that was there before, "first", is now second.
        assertEquals("first", TestCaseAndSuiteTabsTest.suite.getTestCaseAt(0).getTestStepAt(1).getName());
        assertFalse(dialog.isVisible());
    }

    @Test
    public void withoutALicenceAClickOnAddDataOnlySaysSo() throws Exception {
        BoxSelector<?> addData = selectors(dialog.getContentPane(), new ArrayList<>()).get(1);
        // Queued rather than waited for, so the test thread can find and dispose of the message
        // box that the click opens.
        SwingUtilities.invokeLater(() -> addData.getActionButton().doClick());
        JDialog message = null;
        for (int i = 0; i < 100 && message == null; i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                // The message box is recognised by a JOptionPane as the first component of its
                // content pane.
                if (window instanceof JDialog && window.isShowing() && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
                    message = (JDialog) window;
                }
            }
        }
        JDialog shown = message;
        SwingUtilities.invokeAndWait(shown::dispose);
        // An empty event call lets the work queued by the dispose finish before the box's state is
        // checked.
        SwingUtilities.invokeAndWait(() -> {
        });

        assertFalse(addData.isSelected());
        // Still the test case's two steps, so nothing was added.
        assertEquals(2, TestCaseAndSuiteTabsTest.suite.getTestCaseAt(0).getTestStepCount());
    }
}
