package com.welvitro.ready.ui.performance;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.ReadyApiMain;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;

import javax.management.JMX;
import javax.management.ObjectName;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The GUI driver that the desktop program registers with JMX, called as a JMX client calls it.
 */
public class ReadyApiGuiDriverTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Test
    public void runTestRunsTheTestCaseOfTheIdAndAnswersAnUnknownIdWithModelItemNotFound() throws Exception {
        // user.home points at the temporary folder before the core starts, so its settings and
        // files go there and not into the real home.
        System.setProperty("user.home", home.getRoot().getPath());
        ApplicationEnvironment.initDefaultCore();
        WorkspaceImpl workspace = (WorkspaceImpl) ApplicationEnvironment.createWorkspace();
        WsdlProject project = workspace.createProject("Project", new File(home.getRoot(), "project.xml"));
        WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
        List<String> runs = new ArrayList<>();
        // Only the start and end of the run are recorded, to show that runTest ran this very test
        // case once, start before end.
        testCase.addTestRunListener(new TestRunListener() {
            public void beforeRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
                runs.add("started");
            }

            public void beforeStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep) {
            }

            public void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result) {
            }

            public void afterRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
                runs.add("ended");
            }
        });
        // The driver is registered first and then reached through a proxy on the platform MBean
        // server, so each call goes through JMX as an outside client's would.
        ReadyApiMain.registerGuiDriver();
        ReadyApiGuiDriverMBean driver = JMX.newMBeanProxy(ManagementFactory.getPlatformMBeanServer(),
                new ObjectName(ReadyApiGuiDriverMBean.OBJECT_NAME), ReadyApiGuiDriverMBean.class);

        GuiDriverResponse response = driver.runTest(testCase.getId());
        assertEquals(response.toString(), GuiDriverResponse.Status.OK, response.getStatus());
        assertEquals("[started, ended]", runs.toString());
        assertEquals(testCase.getId(), response.getModelItemId());
        assertEquals("Case", response.getModelItemName());
        // A case with no steps may finish within the same millisecond, so zero is allowed.
        assertTrue(response.getTimeTaken() >= 0);

        // An unknown id comes back as an ERROR response with no id and a stack trace; no exception
        // reaches the caller.
        GuiDriverResponse notFound = driver.runTest("no such id");
        assertEquals(GuiDriverResponse.Status.ERROR, notFound.getStatus());
        assertNull(notFound.getModelItemId());
        assertTrue(notFound.getStackTrace(), notFound.getStackTrace().startsWith("java.lang.Exception: Model item not found."));
    }
}
