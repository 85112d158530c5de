package com.welvitro.ready.cmd.runner.pro;

import com.eviware.soapui.StandaloneSoapUICore;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.plugins.zephyr.RestClient;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import zephyrcloud.JiraZephyrCloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The command-line runner, from behind its licence check, reports the test case runs of a project
 * mapped to Zephyr to its cycle on the Zephyr cloud replacement.
 */
public class ZephyrReporterTest {
    /**
     * The replacement server knows only this secret key for AK1, so a run whose settings hold any
     * other secret key has its report refused.
     */
    private static final String SECRET = "a-secret-key-of-at-least-thirty-two-bytes";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void runnerReportsTheRunsOfAMappedProjectToItsCycle() throws Exception {
        // With the right key only Checkout is added, so exactly one execution is expected, under
        // cycle 31 and with status PASS.
        JsonNode executions = runMappedProject(SECRET).get("executions");

        assertEquals(1, executions.size());
        assertEquals("Checkout", executions.get(0).get("testName").asText());
        assertEquals("31", executions.get(0).get("cycleId").asText());
        assertEquals("PASS", executions.get(0).get("status").asText());
    }

    /**
     * The timeout ends the test if the run never reaches its summary after the refused report.
     */
    @Test(timeout = 60000)
    public void aRefusedReportIsLoggedAndTheRunGoesOnToItsSummary() throws Exception {
        StringWriter log = new StringWriter();
        WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
        Logger.getRootLogger().addAppender(appender);
        // System.out is swapped so the runner's summary can be read. The finally block puts it
        // back so later tests print normally.
        PrintStream realOut = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            // A refused report records no execution, yet runMappedProject still asserts exit code
            // 0.
            assertEquals(0, runMappedProject("another-secret-key-of-at-least-thirty-two").get("executions").size());
        } finally {
            System.setOut(realOut);
            Logger.getRootLogger().removeAppender(appender);
        }
        assertTrue(log.toString(), log.toString().contains("401"));
        // Returns runs after Checkout's report was refused, and the summary counts both test cases
        // with none failed.
        assertTrue(log.toString(), log.toString().contains("TestCase [Returns] finished"));
        assertTrue(out.toString(), out.toString().contains("Total TestCases: 2 (0 failed)"));
    }

    /**
     * Runs a project mapped to a Zephyr cycle with the runner, whose settings hold the secret key,
     * against the replacement that knows the key AK1 with SECRET; exit code 0 expected. Gives the
     * replacement's data.
     */
    private JsonNode runMappedProject(String secretKey) throws Exception {
        // user.home points at the temporary folder while the runner works, and is restored in the
        // finally block.
        String realHome = System.getProperty("user.home");
        System.setProperty("user.home", folder.getRoot().getPath());
        JiraZephyrCloudServer server = new JiraZephyrCloudServer(new ObjectMapper().readTree(
                "{\"accessKeys\": {\"AK1\": \"" + SECRET + "\"}}"), 0);
        try {
            ApplicationEnvironment.setSoapUICore(new StandaloneSoapUICore(new File(folder.getRoot(), "settings.properties")));
            Settings settings = ApplicationEnvironment.getSettings();
            settings.setString(RestClient.JIRA_USER, "tester");
            // The URL comes from the server itself, so the port need not be known here.
            settings.setString(RestClient.ZEPHYR_URL, server.getUrl());
            settings.setString(RestClient.ACCESS_KEY, "AK1");
            settings.setString(RestClient.SECRET_KEY, secretKey);
            WsdlProjectPro project = new WsdlProjectPro();
            project.setName("Shop");
            project.setZephyrProjectId("10");
            project.setZephyrVersionId("20");
            project.setZephyrCycleId("31");
            WsdlTestSuite suite = project.addNewTestSuite("Suite");
            suite.addNewTestCase("Checkout");
            // Returns is added only in the refused case, so the summary shows whether the run went
            // on past the refusal.
            if (!SECRET.equals(secretKey)) {
                suite.addNewTestCase("Returns");
            }
            File file = new File(folder.getRoot(), "shop-project.xml");
            project.saveIn(file);

            // LicensedRunner passes the licence check; the exit code must be 0 even when a report
            // is refused.
            assertEquals(0, new SoapUIProTestCaseRunnerTest.LicensedRunner().init(new String[]{file.getPath()}));
            return server.getData();
        } finally {
            server.stop();
            // The core is cleared so later tests don't use this settings file.
            ApplicationEnvironment.setSoapUICore(null);
            System.setProperty("user.home", realHome);
        }
    }
}
