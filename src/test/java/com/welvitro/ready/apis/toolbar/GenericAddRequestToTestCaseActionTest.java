package com.welvitro.ready.apis.toolbar;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.WsdlInterfaceFactory;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestStep;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.license.RecordingDialogs;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The APIs toolbar's "Add to test" on the SOAP requests of a project made from a WSDL file.
 */
public class GenericAddRequestToTestCaseActionTest {

    @Test
    public void addsTheRequestToANewTestCaseThenToTheChosenOne() throws Exception {
        File folder = Files.createTempDirectory("add-to-test").toFile();
        ApplicationEnvironment.setSoapUICore(new DefaultSoapUICore(new File(folder, "settings.properties")));
        UISupport.setDialogs(new RecordingDialogs());
        WsdlProject project = new WorkspaceImpl(new File(folder, "workspace.xml").getPath(), null).createProject("Calc");
        List<WsdlOperation> operations = WsdlInterfaceFactory.importWsdl(project,
                new File("src/test/resources/apis/two-operations.wsdl").getAbsolutePath(), true)[0].getOperationList();
        GenericAddRequestToTestCaseAction action = Registries.getActionRegistry().getAction(GenericAddRequestToTestCaseAction.class);

        for (WsdlOperation operation : operations) {
            WsdlRequest request = operation.getRequestList().get(0);
            request.setEndpoint("http://calc.test/" + operation.getName());
            assertTrue(action.shouldBeEnabledFor(request));
            action.perform(request, null);
        }

        // the first perform made the test case, the second one took it as the first choice
        assertEquals(1, project.getTestSuiteList().size());
        WsdlTestCase testCase = project.getTestSuiteList().get(0).getTestCaseList().get(0);
        assertEquals(2, testCase.getTestStepList().size());
        for (int i = 0; i < 2; i++) {
            WsdlRequest request = operations.get(i).getRequestList().get(0);
            HttpTestRequestStep step = (HttpTestRequestStep) testCase.getTestStepList().get(i);
            assertEquals(request.getEndpoint(), step.getHttpRequest().getEndpoint());
            assertEquals(request.getRequestContent(), step.getHttpRequest().getRequestContent());
            assertFalse(action.shouldBeEnabledFor(step.getHttpRequest()));
        }
    }
}
