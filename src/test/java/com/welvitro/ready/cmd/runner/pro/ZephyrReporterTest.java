package com.welvitro.ready.cmd.runner.pro;

import com.eviware.soapui.StandaloneSoapUICore;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.plugins.zephyr.RestClient;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import zephyrcloud.JiraZephyrCloudServer;

import static org.junit.Assert.assertEquals;

/**
 * The command-line runner, from behind its licence check, reports the test case runs of a project
 * mapped to Zephyr to its cycle on the Zephyr cloud replacement.
 */
public class ZephyrReporterTest {
    private static final String SECRET = "a-secret-key-of-at-least-thirty-two-bytes";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void runnerReportsTheRunsOfAMappedProjectToItsCycle() throws Exception {
        String realHome = System.getProperty("user.home");
        System.setProperty("user.home", folder.getRoot().getPath());
        JiraZephyrCloudServer server = new JiraZephyrCloudServer(new ObjectMapper().readTree(
                "{\"accessKeys\": {\"AK1\": \"" + SECRET + "\"}}"), 0);
        try {
            ApplicationEnvironment.setSoapUICore(new StandaloneSoapUICore(new File(folder.getRoot(), "settings.properties")));
            Settings settings = ApplicationEnvironment.getSettings();
            settings.setString(RestClient.JIRA_USER, "tester");
            settings.setString(RestClient.ZEPHYR_URL, server.getUrl());
            settings.setString(RestClient.ACCESS_KEY, "AK1");
            settings.setString(RestClient.SECRET_KEY, SECRET);
            WsdlProjectPro project = new WsdlProjectPro();
            project.setName("Shop");
            project.setZephyrProjectId("10");
            project.setZephyrVersionId("20");
            project.setZephyrCycleId("31");
            project.addNewTestSuite("Suite").addNewTestCase("Checkout");
            File file = new File(folder.getRoot(), "shop-project.xml");
            project.saveIn(file);

            assertEquals(0, new SoapUIProTestCaseRunnerTest.LicensedRunner().init(new String[]{file.getPath()}));

            JsonNode executions = server.getData().get("executions");
            assertEquals(1, executions.size());
            assertEquals("Checkout", executions.get(0).get("testName").asText());
            assertEquals("31", executions.get(0).get("cycleId").asText());
            assertEquals("PASS", executions.get(0).get("status").asText());
        } finally {
            server.stop();
            ApplicationEnvironment.setSoapUICore(null);
            System.setProperty("user.home", realHome);
        }
    }
}
