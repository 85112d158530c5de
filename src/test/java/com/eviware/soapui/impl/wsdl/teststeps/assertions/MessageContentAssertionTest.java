package com.eviware.soapui.impl.wsdl.teststeps.assertions;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A message content assertion in AI mode takes the leaves of the current response; it passes on
 * that response and names the leaf that changed.
 */
public class MessageContentAssertionTest {
    private String body = "<stock><item id='1'>pens</item><count>2</count></stock>";
    private final HttpServer server = startServer();

    private HttpServer startServer() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            server.start();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void aiModeTakesTheLeavesOfTheResponseAndFailsOnAChangedOne() {
        WsdlProjectPro project = new WsdlProjectPro();
        WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
        RestTestRequestStep step = (RestTestRequestStep) testCase.addTestStep(RestRequestStepFactory.createConfig(
                project.addNewRestService("Stock").addNewResource("items", "/items").addNewMethod("get", "GET").addNewRequest("r"), "get"));
        step.getTestRequest().setEndpoint("http://127.0.0.1:" + server.getAddress().getPort());
        testCase.run(new StringToObjectMap(), false);

        MessageContentAssertion assertion = (MessageContentAssertion) step.getTestRequest().addAssertion(MessageContentAssertion.ID);
        assertion.setAiMode(true);
        assertTrue(assertion.configure());
        assertEquals(2, assertion.getMessageContent().getElements().size());
        assertEquals(TestRunner.Status.FINISHED, testCase.run(new StringToObjectMap(), false).getStatus());

        body = "<stock><item id='1'>pens</item><count>3</count></stock>";
        String[] messages = testCase.run(new StringToObjectMap(), false).getResults().get(0).getMessages();
        assertEquals(1, messages.length);
        assertTrue(messages[0], messages[0].contains("[/stock/count] 3 = 2"));
    }
}
