package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.DataSourcePropertiesPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.DataSourcePropertyListModel;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.dialogs.XDialogs;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The properties panel of a data source step adds, renames, reorders and removes the step's
 * properties, which the step keeps in its config.
 */
public class DataSourcePropertiesPanelTest {
    private final Deque<String> answers = new ArrayDeque<>();
    private final XDialogs previousDialogs = UISupport.getDialogs();

    @After
    public void tearDown() {
        UISupport.setDialogs(previousDialogs);
    }

    @Test
    public void propertiesAreAddedRenamedMovedAndRemoved() throws Exception {
        UISupport.setDialogs(new XDialogs() {
            public void showErrorMessage(String message) {
                throw new AssertionError(message);
            }

            public void showInfoMessage(String message) {
            }

            public void showInfoMessage(String message, String title) {
            }

            public boolean confirm(String question, String title) {
                return true;
            }

            public void showExtendedInfo(String title, String description, String content, Dimension size) {
            }

            public String prompt(String question, String title, String value) {
                return answers.poll();
            }
        });
        WsdlProjectPro project = new WsdlProjectPro();
        WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType(WsdlDataSourceTestStep.STEP_TYPE);
        config.setName("Users");
        WsdlDataSourceTestStep step = (WsdlDataSourceTestStep) testCase.addTestStep(config);
        DataSourceContainer container = step.getDataSourceContainer();

        DataSourcePropertiesPanel[] panel = new DataSourcePropertiesPanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new DataSourcePropertiesPanel(container,
                new DataSourcePropertyListModel(container), "/data-sources.html"));
        JList<?> list = panel[0].getPropertyList();

        answers.addAll(Arrays.asList("id", "name", "name", "email"));
        click(panel[0], "Add a property");
        click(panel[0], "Add a property");
        // A taken name is asked for again.
        click(panel[0], "Add a property");
        assertArrayEquals(new String[]{"id", "name", "email"}, step.getPropertyNames());
        assertEquals(3, list.getModel().getSize());

        GridDataSource grid = (GridDataSource) step.getDataSource();
        grid.getTable().getModel().setValueAt("Ada", 0, 1);
        SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(1));
        answers.add("title");
        click(panel[0], "Rename the selected property");
        // the grid's rows give the value under the new name
        assertEquals("Ada", grid.getRow(0).get("title"));
        SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(2));
        click(panel[0], "Move the selected property up");
        assertEquals("email", list.getSelectedValue());
        SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(0));
        click(panel[0], "Remove the selected properties");

        assertArrayEquals(new String[]{"email", "title"}, step.getPropertyNames());
        assertEquals("email", list.getModel().getElementAt(0));
        WsdlDataSourceTestStep reloaded = (WsdlDataSourceTestStep) testCase.addTestStep((TestStepConfig) step.getConfig().copy());
        assertArrayEquals(new String[]{"email", "title"}, reloaded.getPropertyNames());
    }

    private static void click(Container panel, String textEnd) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            AbstractButton button = find(panel, textEnd);
            button.getAction().actionPerformed(null);
        });
    }

    private static AbstractButton find(Container container, String textEnd) {
        for (Component component : container.getComponents()) {
            // the buttons' icon files are missing: they show their descriptions
            String text = component instanceof AbstractButton ? ((AbstractButton) component).getText() : null;
            if (text != null && text.endsWith(textEnd)) {
                return (AbstractButton) component;
            }
            if (component instanceof Container) {
                AbstractButton found = find((Container) component, textEnd);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
