package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.teststeps.VirtRunnerTestStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.ready.ReadyApiPanelBuilderRegistry;
import com.eviware.soapui.ready.virt.VirtRunnerRegistry;
import com.eviware.soapui.ui.TabbedSoapUIDesktop;
import com.google.inject.Injector;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.ready.license.exception.InvalidLicenseException;
import com.welvitro.servicev.ServiceVTestSupport;
import com.welvitro.servicev.runner.RapiVirtRunnerBase;

import java.io.File;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static com.welvitro.ready.ui.VirtEditorInspectorsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The virt runner step of a test case, opened in its editor and run as the test case runs it.
 */
public class VirtRunnerTestStepTest {
    /**
     * Shared by every test here. It supplies the panel registry, the port finder and the listener
     * that puts the registered runner back.
     */
    private static final Injector injector = ServiceVTestSupport.injector(false, false);

    /**
     * Response code of GET /api/users on the local port. It throws ConnectException when nothing
     * listens there.
     */
    private static int status(int port) throws Exception {
        return ((HttpURLConnection) new URL("http://127.0.0.1:" + port + "/api/users").openConnection()).getResponseCode();
    }

    private final WsdlProjectPro project = new WsdlProjectPro();
    private final RestMockService service = project.addNewRestMockService("rest");
    /**
     * Field initialisers run in order, so the project and the mock service exist before addStep
     * runs.
     */
    private final VirtRunnerTestStep step = addStep();

    private VirtRunnerTestStep addStep() {
        WsdlTestCase testCase = project.addNewTestSuite("suite").addNewTestCase("case");
        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType(VirtRunnerTestStep.STEP_TYPE);
        config.setName("start virt");
        VirtRunnerTestStep step = (VirtRunnerTestStep) testCase.addTestStep(config);
        // "rest" is the name of the mock service created above.
        step.setServer("rest");
        return step;
    }

    @Test
    public void opensInItsEditorAsTheNavigatorsDoubleClickOpensIt() throws Exception {
        ApplicationEnvironment.setSoapUICore(new DefaultSoapUICore(File.createTempFile("settings", ".properties")));
        TabbedSoapUIDesktop desktop = new TabbedSoapUIDesktop(null, injector.getInstance(ReadyApiPanelBuilderRegistry.class));
        Object[] shown = new Object[2];
        // Built and read on the event thread. The array carries the title and the selected virt
        // name out of the lambda.
        SwingUtilities.invokeAndWait(() -> {
            VirtRunnerTestStepDesktopPanel panel = (VirtRunnerTestStepDesktopPanel) desktop.showDesktopPanel(step);
            shown[0] = panel.getTitle();
            shown[1] = find(panel, JComboBox.class).stream().filter(c -> "Virt name (title)".equals(c.getName())).findFirst().get().getSelectedItem();
        });
        assertEquals("start virt", shown[0]);
        assertEquals("rest", shown[1]);
    }

    @Test
    public void runsALocalVirtByNameAndStopsItFromBehindTheRunnersLicenceCheck() throws Exception {
        // A free port from 19500 upward, so the virt does not collide with a port already in use.
        service.setPort(injector.getInstance(MachineResourceService.class).findFreePortStartingFrom(19500));
        service.setPath("/api");
        service.addNewMockAction("/users", HttpMethod.GET).addNewMockResponse("users").setResponseContent("[]");
        WsdlTestRunContext context = new WsdlTestRunContext(step);

        // With the runner registered by default, the step fails with InvalidLicenseException.
        TestStepResult refused = step.run(null, context);
        assertTrue(String.valueOf(refused.getError()), refused.getError() instanceof InvalidLicenseException);

        // RapiVirtRunnerBase replaces that runner, so the step can start and stop the virt.
        VirtRunnerRegistry.setRunnerProvider(RapiVirtRunnerBase::new);
        try {
            assertEquals(TestStepResult.TestStepStatus.OK, step.run(null, context).getStatus());
            assertEquals(200, status(service.getPort()));
            step.setAction("stop");
            assertEquals(TestStepResult.TestStepStatus.OK, step.run(null, context).getStatus());
            try {
                status(service.getPort());
                fail("the stopped virt still answers");
            } catch (ConnectException expected) {
            }
            // A virt name that no mock service has makes the step fail.
            step.setServer("missing");
            assertEquals(TestStepResult.TestStepStatus.FAILED, step.run(null, context).getStatus());
        } finally {
            // In finally, so the registered runner comes back even when an assertion fails. The
            // registry is static and is shared with later tests.
            injector.getInstance(com.welvitro.servicev.runner.VirtRunnerTestStepListener.class).registerVirtRunner();
        }
    }
}
