package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.GroovyScriptAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.XPathContainsAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.sun.net.httpserver.HttpServer;
import com.welvitro.ready.LoopbackServer;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules of a test case run: a failed step stops the run when the test case fails on error,
 * disabled steps are skipped, and the steps and their assertions come back from the project file.
 */
public class WsdlTestCaseRunnerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Echoes the request path, without its leading slash, inside /stock/item. For example, a GET
     * on /pens answers <stock><item>pens</item></stock>.
     */
    private final HttpServer server = LoopbackServer.start(null, null, exchange -> "<stock><item>" + exchange.getRequestURI().getPath().substring(1) + "</item></stock>");

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Adds a REST step aimed at the loopback server with an XPath Match on /stock/item that
     * expects the given text.
     */
    private RestTestRequestStep addStep(WsdlTestCase testCase, RestRequest request, String name, String expected) {
        RestTestRequestStep step = (RestTestRequestStep) testCase.addTestStep(RestRequestStepFactory.createConfig(request, name));
        step.getTestRequest().setEndpoint("http://127.0.0.1:" + server.getAddress().getPort());
        XPathContainsAssertion assertion = (XPathContainsAssertion) step.getTestRequest().addAssertion("XPath Match");
        assertion.setPath("/stock/item");
        assertion.setExpectedContent(expected);
        return step;
    }

    @Test
    public void failedStepStopsTheRunOnlyWhenTheTestCaseFailsOnErrorAndDisabledStepsAreSkipped() throws Exception {
        WsdlProjectPro project = new WsdlProjectPro();
        RestRequest pens = project.addNewRestService("Stock").addNewResource("pens", "/pens").addNewMethod("get", "GET").addNewRequest("r");
        WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
        // This step expects ink but the response has pens, so it fails.
        addStep(testCase, pens, "wrong", "ink");
        addStep(testCase, pens, "disabled", "ink").getConfig().setDisabled(true);
        GroovyScriptAssertion script = (GroovyScriptAssertion) addStep(testCase, pens, "right", "pens").getTestRequest()
                .addAssertion("Script Assertion");
        script.setScriptText("assert messageExchange.responseContent.contains('<item>pens</item>')");
        // An unknown assertion type returns null and adds nothing. The reloaded first step still
        // has exactly 1 assertion.
        assertNull(((RestTestRequestStep) testCase.getTestStepAt(0)).getTestRequest().addAssertion("No Such Assertion"));

        // Fail on error is on here, so the run stops after the first failed step and only that
        // step has a result.
        WsdlTestCaseRunner runner = testCase.run(new StringToObjectMap(), false);
        assertEquals(TestRunner.Status.FAILED, runner.getStatus());
        assertEquals(1, runner.getResults().size());
        assertTrue(String.join(";", runner.getResults().get(0).getMessages()), runner.getResults().get(0).getMessages()[0]
                .contains("expected [ink], got [pens]"));

        // Turned off before saving, so the reloaded case runs past the failure. The disabled step
        // gives no result, which leaves 2 results: wrong, then right. The overall status is still
        // FAILED.
        testCase.getConfig().setFailOnError(false);
        File file = folder.newFile("project.xml");
        project.saveIn(file);
        // Loading from the file checks that the steps, the disabled flag, the assertions and the
        // flag above all survive a save.
        WsdlTestCase loaded = new WsdlProjectPro(file.getPath()).getTestSuiteByName("Suite").getTestCaseByName("Case");
        assertEquals(1, ((RestTestRequestStep) loaded.getTestStepAt(0)).getTestRequest().getAssertionCount());
        runner = loaded.run(new StringToObjectMap(), false);
        assertEquals(TestRunner.Status.FAILED, runner.getStatus());
        assertEquals(2, runner.getResults().size());
        assertEquals(TestStepResult.TestStepStatus.OK, runner.getResults().get(1).getStatus());
        assertEquals("right", runner.getResults().get(1).getTestStep().getName());
    }
}
