package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.ready.virt.VirtRunnerRegistry;
import com.google.inject.Injector;
import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.ready.license.exception.InvalidLicenseException;
import com.welvitro.servicev.ServiceVTestSupport;
import com.welvitro.servicev.runner.RapiVirtRunnerBase;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The virt runner step of a test case, run as the test case runs it.
 */
public class VirtRunnerTestStepTest {
    private static final Injector injector = ServiceVTestSupport.injector(false, false);

    private static int status(int port) throws Exception {
        return ((HttpURLConnection) new URL("http://127.0.0.1:" + port + "/api/users").openConnection()).getResponseCode();
    }

    @Test
    public void runsALocalVirtByNameAndStopsItFromBehindTheRunnersLicenceCheck() throws Exception {
        WsdlProjectPro project = new WsdlProjectPro();
        RestMockService service = project.addNewRestMockService("rest");
        service.setPort(injector.getInstance(MachineResourceService.class).findFreePortStartingFrom(19500));
        service.setPath("/api");
        service.addNewMockAction("/users", HttpMethod.GET).addNewMockResponse("users").setResponseContent("[]");
        WsdlTestCase testCase = project.addNewTestSuite("suite").addNewTestCase("case");
        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType(VirtRunnerTestStep.STEP_TYPE);
        config.setName("start virt");
        VirtRunnerTestStep step = (VirtRunnerTestStep) testCase.addTestStep(config);
        step.setServer("rest");
        WsdlTestRunContext context = new WsdlTestRunContext(step);

        TestStepResult refused = step.run(null, context);
        assertTrue(String.valueOf(refused.getError()), refused.getError() instanceof InvalidLicenseException);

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
            step.setServer("missing");
            assertEquals(TestStepResult.TestStepStatus.FAILED, step.run(null, context).getStatus());
        } finally {
            injector.getInstance(com.welvitro.servicev.runner.VirtRunnerTestStepListener.class).registerVirtRunner();
        }
    }
}
