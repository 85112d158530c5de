package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.config.DataSourceStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.settings.WorkspaceUISettings;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.x.dialogs.XDialogs;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.module.ReadyApiDisplayDispatcher;
import com.welvitro.ready.license.RecordingDialogs;
import com.welvitro.ready.ui.ReadyApiMainTest;
import com.welvitro.ready.ui.VirtEditorInspectorsTest;

import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * JDBC data sources read the rows of PostgreSQL (127.0.0.1:5432, user postgres) into the
 * properties of their step, through a named connection of the project or with their own driver
 * and connection string; the test connection button shows the driver's error. A property added in
 * the step's tab (Tabbed panels, chosen during a session), below its connection and query, is kept
 * in its config and filled by a run; back in Single panel, the step shows its settings again.
 */
public class JdbcDataSourceTest {
    /**
     * The database name is appended per connection: postgres to create the test database,
     * datasource_test for the tests themselves.
     */
    private static final String DB_URL = "jdbc:postgresql://127.0.0.1:5432/";
    private static final String DRIVER = "org.postgresql.Driver";
    /**
     * Ordering by age puts ann (31) before bob (42), and assertRows relies on that order.
     */
    private static final String QUERY = "SELECT name, age FROM users ORDER BY age";
    /**
     * Taken when the test object is built and restored in tearDown.
     */
    private final XDialogs previousDialogs = UISupport.getDialogs();
    /**
     * Every prompt answers "nick", the name of the property the tab test adds.
     */
    private final RecordingDialogs dialogs = new RecordingDialogs() {
        @Override
        public String prompt(String question, String title, String value) {
            return "nick";
        }
    };
    private WsdlProjectPro project;
    private WsdlTestCase testCase;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a new database. FORCE ends any sessions still connected so the
        // drop can go through.
        try (Connection connection = DriverManager.getConnection(DB_URL + "postgres", "postgres", "postgres");
             Statement statement = connection.createStatement()) {
            statement.execute("DROP DATABASE IF EXISTS datasource_test WITH (FORCE)");
            statement.execute("CREATE DATABASE datasource_test");
        }
        try (Connection connection = DriverManager.getConnection(DB_URL + "datasource_test", "postgres", "postgres");
             Statement statement = connection.createStatement()) {
            statement.execute("CREATE TABLE users (name VARCHAR(20), age INT)");
            statement.execute("INSERT INTO users VALUES ('ann', 31), ('bob', 42)");
        }
        UISupport.setDialogs(dialogs);
        project = new WsdlProjectPro();
        testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
    }

    @After
    public void tearDown() {
        UISupport.setDialogs(previousDialogs);
    }

    /**
     * Builds a data source step of the given type with the given settings and two properties, name
     * and age, filled from the query's columns.
     */
    public static WsdlDataSourceTestStep addStep(WsdlTestCase testCase, String type, XmlObjectConfigurationBuilder settings) {
        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType(WsdlDataSourceTestStep.STEP_TYPE);
        config.setName(type);
        DataSourceStepConfig stepConfig = DataSourceStepConfig.Factory.newInstance();
        stepConfig.addNewDataSource().setType(type);
        stepConfig.getDataSource().setConfiguration(settings.finish());
        stepConfig.addProperty("name");
        stepConfig.addProperty("age");
        config.addNewConfig().set(stepConfig);
        return (WsdlDataSourceTestStep) testCase.addTestStep(config);
    }

    /**
     * Each run reads the next row, first ann/31 and then bob/42, in every given step together. The
     * third run finds no row left and the test case fails.
     */
    private void assertRows(WsdlDataSourceTestStep... steps) {
        assertEquals(TestRunner.Status.FINISHED, testCase.run(null, false).getStatus());
        for (WsdlDataSourceTestStep step : steps) {
            assertEquals("ann", step.getPropertyValue("name"));
            assertEquals("31", step.getPropertyValue("age"));
        }
        assertEquals(TestRunner.Status.FINISHED, testCase.run(null, false).getStatus());
        for (WsdlDataSourceTestStep step : steps) {
            assertEquals("bob", step.getPropertyValue("name"));
            assertEquals("42", step.getPropertyValue("age"));
        }
        assertEquals(TestRunner.Status.FAILED, testCase.run(null, false).getStatus());
    }

    @Test
    public void readsRowsWithANamedConnection() {
        // The steps refer to this connection by its name, "Users DB".
        DatabaseConnection connection = project.getDatabaseConnectionContainer().addResource("Users DB");
        connection.setDriver(DRIVER);
        connection.setConnectionString(DB_URL + "datasource_test?user=postgres&password=PASS_VALUE");
        connection.setPassword("postgres");
        WsdlDataSourceTestStep jdbc = addStep(testCase, JdbcDataSource.TYPE,
                new XmlObjectConfigurationBuilder().add("Connection", "Users DB").add("query", QUERY));
        // A second data source type reads through the same named connection and must give the same
        // rows.
        WsdlDataSourceTestStep dataConnection = addStep(testCase, JDBCConnectionDataSource.TYPE,
                new XmlObjectConfigurationBuilder().add("Connection", "Users DB").add("query", QUERY));
        assertRows(jdbc, dataConnection);
    }

    @Test
    public void readsRowsWithAManualConnection() {
        // Driver, connection string and password are held in the step's own settings.
        WsdlDataSourceTestStep step = addStep(testCase, JdbcDataSource.TYPE, new XmlObjectConfigurationBuilder().add("driver", DRIVER)
                .add("connstr", DB_URL + "datasource_test?user=postgres").add("pass", "postgres").add("query", QUERY));
        assertRows(step);
    }

    @Test
    public void aPropertyAddedInTheStepsTabIsFilledByARunAfterASwitchToTabbedPanelsAndBack() throws Exception {
        // Starts the whole application. The dialogs are installed after the start, so the property
        // prompt is answered with "nick".
        ReadyApiMainTest.start();
        UISupport.setDialogs(dialogs);
        // The test case belongs to a project of the started workspace.
        testCase = ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Data").addNewTestSuite("Suite").addNewTestCase("Case");
        // The alias gives a column named nick for the property added in the tab.
        String query = "SELECT name, age, name AS nick FROM users ORDER BY age";
        WsdlDataSourceTestStep step = addStep(testCase, JdbcDataSource.TYPE, new XmlObjectConfigurationBuilder().add("driver", DRIVER)
                .add("connstr", DB_URL + "datasource_test?user=postgres").add("pass", "postgres").add("query", query));
        ReadyApiDisplayDispatcher dispatcher = ReadyApiMainTest.injector.getInstance(ReadyApiDisplayDispatcher.class);
        SwingUtilities.invokeAndWait(() -> {
            // Taken before the switch. Once the switch is done it has no window, which shows it
            // was replaced.
            JComponent singlePanel = dispatcher.getActiveModule().getGui().getComponent();
            switchTo("Tabbed panels", dispatcher);
            assertNull(SwingUtilities.getWindowAncestor(singlePanel));
            JComponent tab = ((DesktopPanel) dispatcher.display(step)).getComponent();
            // the data source's connection and query, then its properties, whose buttons read their descriptions
            assertNotNull(find(tab, JPasswordField.class, null));
            assertEquals(query, VirtEditorInspectorsTest.find(tab, RSyntaxTextArea.class).get(0).getText());
            VirtEditorInspectorsTest.find(tab, JButton.class).stream().filter(b -> "Add a property".equals(b.getText())).findFirst().get().doClick();
        });
        // The added property is stored in the step's config after name and age.
        assertEquals("[name, age, nick]", ((DataSourceStepConfig) step.getConfig().getConfig()).getPropertyList().toString());
        // The run fills nick from the column with the same name.
        assertEquals(TestRunner.Status.FINISHED, testCase.run(null, false).getStatus());
        assertEquals("ann", step.getPropertyValue("nick"));
        SwingUtilities.invokeAndWait(() -> {
            switchTo("Single panel", dispatcher);
            // Back in Single panel, displaying the step shows its settings again, as the password
            // field shows.
            assertNotNull(find(((DesktopPanel) dispatcher.display(step)).getComponent(), JPasswordField.class, null));
        });
    }

    /**
     * Stores the workspace type and then tells the dispatcher to apply it.
     */
    private static void switchTo(String workspaceType, ReadyApiDisplayDispatcher dispatcher) {
        ApplicationEnvironment.getSettings().setString(WorkspaceUISettings.WORKSPACE_TYPE, workspaceType);
        dispatcher.workspaceSettingsChanged();
    }

    @Test
    public void aWrongPasswordShowsTheDriversError() throws Exception {
        WsdlDataSourceTestStep step = addStep(testCase, JdbcDataSource.TYPE, new XmlObjectConfigurationBuilder().add("driver", DRIVER)
                .add("connstr", DB_URL + "datasource_test?user=postgres").add("pass", "postgres").add("query", QUERY));
        SwingUtilities.invokeAndWait(() -> {
            // The data source's own editor, outside any desktop tab.
            JComponent editor = step.getDataSource().getComponent();
            find(editor, JPasswordField.class, null).setText("wrong");
            find(editor, AbstractButton.class, "Test the connection").doClick();
        });
        assertTrue(dialogs.messages.toString(), dialogs.messages.get(0).contains("password authentication failed"));
        // The run fails as well, so the typed password reached the step's settings.
        assertEquals(TestRunner.Status.FAILED, testCase.run(null, false).getStatus());
    }

    /**
     * Depth-first search for the first component of the type whose tooltip matches, or any tooltip
     * when tooltip is null. Returns null if none matches.
     */
    private static <T> T find(Container container, Class<T> type, String tooltip) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && (tooltip == null || tooltip.equals(((JComponent) component).getToolTipText()))) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container) component, type, tooltip);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
