package com.welvitro.ready.cmd.runner.pro;

import com.eviware.soapui.reporting.slack.SlackFilePoster;
import com.lowagie.text.pdf.PdfReader;
import com.sun.net.httpserver.HttpServer;
import com.welvitro.ready.LoopbackServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import slack.SlackApiReplacement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The runner's reports, from behind its licence check: the project, test suite and test case
 * reports in the formats asked for, the JUnit HTML page, the coverage page and the posting to Slack.
 */
public class ReportRunTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private String realHome;
    private String project;
    private File out;

    @Before
    public void startServer() throws Exception {
        realHome = System.getProperty("user.home");
        System.setProperty("user.home", folder.newFolder().getPath());
        server = LoopbackServer.start(null, null, exchange -> "{\"name\":\"Rex\"}");
        System.setProperty("reportTestPort", String.valueOf(server.getAddress().getPort()));
        project = new File(getClass().getResource("/reporting/report-project.xml").toURI()).getPath();
        out = folder.newFolder("out");
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.setProperty("user.home", realHome);
    }

    private int run(String... args) throws Exception {
        String[] all = new String[args.length + 3];
        all[0] = "-f";
        all[1] = out.getPath();
        System.arraycopy(args, 0, all, 2, args.length);
        all[all.length - 1] = project;
        return new SoapUIProTestCaseRunnerTest.LicensedRunner().init(all);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The texts of a report written as XML, each after a bar.
     */
    private static String texts(File file) throws Exception {
        return read(file).replaceAll("(?s)]]></textContent>.*?<textContent><!\\[CDATA\\[", "|");
    }

    @Test
    public void projectReportIsWrittenInEachFormatAskedFor() throws Exception {
        assertEquals(1, run("-R", "project report", "-F", "PDF,HTML,XML"));
        assertTrue(new PdfReader(new File(out, "ProjectReport.pdf").getPath()).getNumberOfPages() > 0);
        for (String extension : new String[]{"html", "xml"}) {
            String report = read(new File(out, "ProjectReport." + extension));
            assertTrue(report, report.contains("Pet is Rex") && report.contains("Pet is Tom") && report.contains("expected [Tom], got [Rex]"));
        }
        File lowerCase = folder.newFolder("lower");
        out = lowerCase;
        assertEquals(1, run("-R", "Project Report", "-F", "pdf,html"));
        assertTrue(new File(lowerCase, "ProjectReport.pdf").exists() && new File(lowerCase, "ProjectReport.html").exists());
        out = folder.newFolder("none");
        assertEquals(1, run("-R", "No Such Report", "-F", "PDF"));
        assertEquals(0, out.list().length);
    }

    @Test
    public void suiteAndCaseReportsAreWrittenAtTheirScope() throws Exception {
        assertEquals(1, run("-s", "Pet Suite", "-R", "TestSuite Report", "-F", "XML"));
        String suite = texts(new File(out, "Pet Suite/TestSuiteReport.xml"));
        assertTrue(suite, suite.contains("Pet is Rex") && suite.contains("Pet is Tom"));
        assertTrue(suite, suite.contains("|Number of TestCases|2|Metrics|Number of TestSteps|2|Metrics|Number of Assertions|2|Metrics|Number of Runs|2|"
                + "Metrics|Number of Failed Runs|1|Metrics|Time Taken (ms)|"));
        assertEquals(1, run("-c", "Pet is Tom", "-R", "TestCase Report", "-F", "XML"));
        String testCase = texts(new File(out, "Pet Suite/Pet is Tom/TestCaseReport.xml"));
        assertTrue(testCase, testCase.contains("Get Tom") && !testCase.contains("Get Rex") && testCase.contains("expected [Tom], got [Rex]"));
        assertTrue(testCase, testCase.contains("|Number of TestSteps|1|Metrics|Number of Assertions|1|Metrics|Number of Runs|1|"
                + "Metrics|Number of Failed Runs|1|Metrics|Time Taken (ms)|"));
    }

    @Test
    public void junitHtmlAndCoverageAreWrittenBesideTheResults() throws Exception {
        assertEquals(1, run("-j", "-g"));
        assertTrue(new File(out, "TEST-Pet_Suite.xml").exists());
        String index = read(new File(out, "index.html"));
        assertTrue(index, index.matches("(?s).*Pet is Rex.*PASSED.*Pet is Tom.*FAILED.*"));
        String coverage = read(new File(out, "coverage.html"));
        assertTrue(coverage, coverage.matches("(?s).*Get pet</td><td>covered.*") && coverage.contains("Add pet</td><td>not covered")
                && coverage.contains("Get owner</td><td>not covered"));
    }

    @Test
    public void reportsArePostedToSlackWithTheTokenAndChannelGiven() throws Exception {
        SlackApiReplacement slack = new SlackApiReplacement(0);
        try {
            System.setProperty(SlackFilePoster.API_URL_PROPERTY, slack.getApiUrl());
            assertEquals(1, run("-R", "Project Report", "-F", "PDF,XML", "-W", "xoxb-7/reports"));
            assertEquals("[ProjectReport.pdf, ProjectReport.xml]", slack.getUploads().stream().map(upload -> upload.fileName).sorted()
                    .distinct().collect(Collectors.toList()).toString());
            assertTrue(slack.getUploads().stream().allMatch(upload -> upload.token.equals("xoxb-7") && upload.channels.equals("reports")));
            int posted = slack.getUploads().size();
            assertEquals(1, run("-R", "Project Report", "-F", "PDF", "-W", "xoxb-7"));
            assertEquals(posted, slack.getUploads().size());
            assertFalse(new File(out, "ProjectReport.pdf").length() == 0);
        } finally {
            slack.stop();
            System.clearProperty(SlackFilePoster.API_URL_PROPERTY);
        }
    }
}
